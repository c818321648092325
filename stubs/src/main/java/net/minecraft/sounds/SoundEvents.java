// Stand-in for Minecraft's SoundEvents: the vanilla sounds dorvanex plays (the stand-in plays none, so each keeps its field name as id).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /**
     * These events are built directly and never registered, unlike Minecraft, which enters each
     * one in the sound event registry.
     */
    public static final SoundEvent f_11671_ = SoundEvent.m_262824_(new ResourceLocation("f_11671_"));
    public static final SoundEvent f_11705_ = SoundEvent.m_262824_(new ResourceLocation("f_11705_"));
    public static final SoundEvent f_11759_ = SoundEvent.m_262824_(new ResourceLocation("f_11759_"));
    public static final SoundEvent f_11761_ = SoundEvent.m_262824_(new ResourceLocation("f_11761_"));
    public static final SoundEvent f_11785_ = SoundEvent.m_262824_(new ResourceLocation("f_11785_"));
    public static final SoundEvent f_11787_ = SoundEvent.m_262824_(new ResourceLocation("f_11787_"));
    public static final SoundEvent f_11791_ = SoundEvent.m_262824_(new ResourceLocation("f_11791_"));
    public static final SoundEvent f_11792_ = SoundEvent.m_262824_(new ResourceLocation("f_11792_"));
    public static final SoundEvent f_11852_ = SoundEvent.m_262824_(new ResourceLocation("f_11852_"));
    public static final SoundEvent f_11859_ = SoundEvent.m_262824_(new ResourceLocation("f_11859_"));
    public static final SoundEvent f_11860_ = SoundEvent.m_262824_(new ResourceLocation("f_11860_"));
    public static final SoundEvent f_11874_ = SoundEvent.m_262824_(new ResourceLocation("f_11874_"));
    public static final SoundEvent f_11890_ = SoundEvent.m_262824_(new ResourceLocation("f_11890_"));
    public static final SoundEvent f_11891_ = SoundEvent.m_262824_(new ResourceLocation("f_11891_"));
    public static final SoundEvent f_11893_ = SoundEvent.m_262824_(new ResourceLocation("f_11893_"));
    public static final SoundEvent f_11894_ = SoundEvent.m_262824_(new ResourceLocation("f_11894_"));
    public static final SoundEvent f_11895_ = SoundEvent.m_262824_(new ResourceLocation("f_11895_"));
    public static final SoundEvent f_11912_ = SoundEvent.m_262824_(new ResourceLocation("f_11912_"));
    public static final SoundEvent f_11913_ = SoundEvent.m_262824_(new ResourceLocation("f_11913_"));
    public static final SoundEvent f_11917_ = SoundEvent.m_262824_(new ResourceLocation("f_11917_"));
    public static final SoundEvent f_11937_ = SoundEvent.m_262824_(new ResourceLocation("f_11937_"));
    public static final SoundEvent f_11976_ = SoundEvent.m_262824_(new ResourceLocation("f_11976_"));
    public static final SoundEvent f_11983_ = SoundEvent.m_262824_(new ResourceLocation("f_11983_"));
    public static final SoundEvent f_12227_ = SoundEvent.m_262824_(new ResourceLocation("f_12227_"));
    public static final SoundEvent f_12275_ = SoundEvent.m_262824_(new ResourceLocation("f_12275_"));
    public static final SoundEvent f_12314_ = SoundEvent.m_262824_(new ResourceLocation("f_12314_"));
    public static final SoundEvent f_12356_ = SoundEvent.m_262824_(new ResourceLocation("f_12356_"));
    public static final SoundEvent f_12359_ = SoundEvent.m_262824_(new ResourceLocation("f_12359_"));
    public static final SoundEvent f_12360_ = SoundEvent.m_262824_(new ResourceLocation("f_12360_"));
    public static final SoundEvent f_12363_ = SoundEvent.m_262824_(new ResourceLocation("f_12363_"));
    public static final SoundEvent f_12432_ = SoundEvent.m_262824_(new ResourceLocation("f_12432_"));
    public static final SoundEvent f_12513_ = SoundEvent.m_262824_(new ResourceLocation("f_12513_"));
    public static final SoundEvent f_12516_ = SoundEvent.m_262824_(new ResourceLocation("f_12516_"));
    public static final SoundEvent f_12556_ = SoundEvent.m_262824_(new ResourceLocation("f_12556_"));
    public static final SoundEvent f_12557_ = SoundEvent.m_262824_(new ResourceLocation("f_12557_"));
    public static final SoundEvent f_144243_ = SoundEvent.m_262824_(new ResourceLocation("f_144243_"));
    public static final SoundEvent f_144245_ = SoundEvent.m_262824_(new ResourceLocation("f_144245_"));
    public static final SoundEvent f_276624_ = SoundEvent.m_262824_(new ResourceLocation("f_276624_"));
}
