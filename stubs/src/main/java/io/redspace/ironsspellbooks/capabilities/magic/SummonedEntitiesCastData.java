// Stand-in for Iron's SummonedEntitiesCastData: the cast data of a summoning spell.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.spells.ICastDataSerializable;

public class SummonedEntitiesCastData implements ICastDataSerializable {
}
