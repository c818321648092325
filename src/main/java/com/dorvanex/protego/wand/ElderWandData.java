/*
 * Keeps one record for the whole world of whether the Elder Wand has been made and which player
 * currently commands it, stored as saved data under a fixed key. Callers get the shared instance
 * through get, query it with isCrafted and isMaster, and change it through bindFirstMaster or
 * transferTo. Each of those marks the data dirty, so the game writes it back through m_7176_ on
 * the next save, and load restores it from the tag that method wrote.
 */
package com.dorvanex.protego.wand;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

/** Server-side persisted state for the Elder Wand (whether it has been crafted and who its master is). */
public final class ElderWandData extends SavedData {
    private static final String DATA_NAME = "dorvanex_elder_wand";

    private boolean crafted;
    private UUID masterUuid;
    private String masterName = "";

    public static ElderWandData get(ServerLevel level) {
        // Storage is always resolved from the overworld, so a call from any dimension reads and
        // writes the same record.
        ServerLevel overworld = level.m_7654_().m_129783_();
        return overworld.m_8895_().m_164861_(ElderWandData::load, ElderWandData::new, DATA_NAME);
    }

    public static ElderWandData load(net.minecraft.nbt.CompoundTag tag) {
        ElderWandData data = new ElderWandData();
        data.crafted = tag.m_128471_("Crafted");
        // The UUID is optional: a tag saved before any master existed leaves masterUuid null, and
        // isMaster then rejects every player.
        if (tag.m_128403_("Master")) {
            data.masterUuid = tag.m_128342_("Master");
        }
        data.masterName = tag.m_128461_("MasterName");
        return data;
    }

    @Override
    public net.minecraft.nbt.CompoundTag m_7176_(net.minecraft.nbt.CompoundTag tag) {
        tag.m_128379_("Crafted", crafted);
        if (masterUuid != null) {
            tag.m_128362_("Master", masterUuid);
        }
        // An empty string is written in place of null, so load always reads back a string.
        tag.m_128359_("MasterName", masterName == null ? "" : masterName);
        return tag;
    }

    public boolean isCrafted() {
        return crafted;
    }

    public boolean isMaster(ServerPlayer player) {
        return masterUuid != null && masterUuid.equals(player.m_20148_());
    }

    public boolean isMaster(UUID playerUuid) {
        return masterUuid != null && masterUuid.equals(playerUuid);
    }

    public UUID getMasterUuid() {
        return masterUuid;
    }

    public String getMasterName() {
        return masterName == null ? "" : masterName;
    }

    public void bindFirstMaster(ServerPlayer player) {
        this.crafted = true;
        this.masterUuid = player.m_20148_();
        this.masterName = player.m_36316_().getName();
        m_77762_();
    }

    public void transferTo(ServerPlayer player) {
        this.crafted = true;
        this.masterUuid = player.m_20148_();
        this.masterName = player.m_36316_().getName();
        m_77762_();
    }
}
