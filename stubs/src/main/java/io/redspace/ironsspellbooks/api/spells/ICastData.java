// Stand-in for Iron's ICastData: data a cast hands from the server to the caster's client.
package io.redspace.ironsspellbooks.api.spells;

public interface ICastData {
}
