// Stand-in for Iron's StaffTier: a staff's attack damage and speed, and the bonuses it gives.
package io.redspace.ironsspellbooks.item.weapons;

public record StaffTier(float damage, float speed, AttributeContainer[] attributes) {
}
