// Stand-in for Iron's ISpellContainerMutable: a spell container that spells can be added to.
package io.redspace.ironsspellbooks.api.spells;

public interface ISpellContainerMutable extends ISpellContainer {
    boolean addSpell(AbstractSpell spell, int level);
}
