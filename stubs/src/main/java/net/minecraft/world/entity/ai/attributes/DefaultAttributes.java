// Stand-in for Minecraft's DefaultAttributes: every living type's attributes, the vanilla ones plus those the mods put.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    /**
     * Only player and zombie start here, whereas Minecraft's table holds every vanilla living
     * type, so any other type must come in through put.
     */
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>(Map.of(
            EntityType.f_20532_, Player.m_36340_().m_22265_(),
            EntityType.f_20501_, Zombie.m_34328_().m_22265_()));

    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) {
            throw new IllegalStateException("No attributes for entity type " + EntityType.m_20613_(type));
        }
        return supplier;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> all() {
        return (Map) Map.copyOf(SUPPLIERS);
    }

    public static void put(Map<EntityType<? extends LivingEntity>, AttributeSupplier> added) {
        SUPPLIERS.putAll(added);
    }
}
