/*
 * Checks how the mod's entities look on the client and how its client hooks behave. It covers
 * every mod entity type's texture and glowing eyes, the patronus forms, and the shield bubble's
 * fading, hole and size. It also covers the spell library's root shell, a mob hung upside down,
 * translated names and the research tooltip, movement inversion and the boss's casting pose.
 * client.renderFrame() returns, for each entity, the buffers it was drawn into, so most tests
 * assert on vertex counts, positions or alpha. Each test spreads its entities to its own corner of
 * the level and removes them at the end.
 */
package com.dorvanex.protego;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvanex.protego.boss.BossBootstrap;
import com.dorvanex.protego.boss.EzkidrisEntity;
import com.dorvanex.protego.boss.EzkidrisModel;
import com.dorvanex.protego.boss.EzkidrisRenderer;
import com.dorvanex.protego.entity.InferiusEntity;
import com.dorvanex.protego.entity.PatronusEntity;
import com.dorvanex.protego.entity.ProtegoBubbleEntity;
import com.dorvanex.protego.event.LevicorpusManager;
import com.dorvanex.protego.registry.DORVANEXEntities;
import com.dorvanex.protego.thestral.ThestralClientState;
import com.mojang.blaze3d.vertex.BufferBuilder;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.entity.spells.root.RootEntity;
import io.redspace.ironsspellbooks.gui.EldritchResearchScreen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.Input;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.StandInHost;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class ClientTest {
    private final ServerPlayer player = StandInHost.player();
    private final ServerLevel level = player.m_284548_();
    private final Minecraft client = Minecraft.m_91087_();

    private <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        // Every spawn is at height 64 and fails the test at once if the level refuses the entity.
        T entity = type.m_20615_(level);
        entity.m_6034_(x, 64.0D, z);
        assertTrue(level.m_7967_(entity));
        return entity;
    }

    private MultiBufferSource.BufferSource draw(Entity entity) {
        return client.renderFrame().get(entity);
    }

    private static List<BufferBuilder.Vertex> drawn(MultiBufferSource.BufferSource buffers, RenderType type) {
        // Gives an empty list when the entity used no buffer of this render type, so a missing
        // layer reads as empty instead of throwing.
        BufferBuilder builder = buffers.buffers.get(type);
        return builder == null ? List.of() : builder.vertices;
    }

    private static RenderType eyes(String texture) {
        // The eyes render type for a texture under dorvanex's textures/entity.
        return RenderType.m_110488_(new ResourceLocation("dorvanex", "textures/entity/" + texture + ".png"));
    }

    @Test
    void everyTypeOfTheModDrawsItsTextureAndItsGlowingEyes() {
        // Entity path to the texture of its glowing eyes; a type missing from this map only has to
        // draw its main texture.
        Map<String, String> eyes = Map.of("serpensortia_snake", "serpensortia_eyes", "inferius", "inferius_eyes", "big_floppa", "big_floppa_eyes",
                "ezkidris", "ezkidris_eyes", "haunter_of_the_dark", "haunter_eye", "hungarian_horntail", "hungarian_horntail_eyes", "nundu", "nundu_eyes");
        List<Entity> spawned = new ArrayList<>();
        ThestralClientState.setCanSee(true);
        // Every entity type in the dorvanex namespace, placed 3 blocks apart along x from 3.5
        // (3.5, 6.5, 9.5 and on) at z 3.5.
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            if (EntityType.m_20613_(type).m_135827_().equals("dorvanex")) {
                spawned.add(spawn(type, 3.5D + 3 * spawned.size(), 3.5D));
            }
        }
        Map<Entity, MultiBufferSource.BufferSource> frame = client.renderFrame();
        for (Entity entity : spawned) {
            String id = EntityType.m_20613_(entity.m_6095_()).m_135815_();
            MultiBufferSource.BufferSource buffers = frame.get(entity);
            // wisp_light must draw nothing, and protego_bubble draws exactly 3840 vertices of
            // RenderType.m_269166_(). Every other type needs a non-empty buffer with its
            // renderer's texture and, if it is in the map, its eyes.
            if (id.equals("wisp_light")) {
                assertTrue(buffers.buffers.isEmpty());
            } else if (id.equals("protego_bubble")) {
                assertEquals(3840, drawn(buffers, RenderType.m_269166_()).size());
            } else {
                ResourceLocation texture = client.renderer(entity).m_5478_(entity);
                assertTrue(buffers.buffers.entrySet().stream().anyMatch(e -> texture.equals(e.getKey().texture()) && !e.getValue().vertices.isEmpty()), id);
                assertTrue(!eyes.containsKey(id) || !drawn(buffers, eyes(eyes.get(id))).isEmpty(), id);
            }
        }
        spawned.forEach(Entity::m_146870_);
    }

    @Test
    void eachPatronusFormDrawsItsOwnBodyTheHareIncluded() {
        PatronusEntity patronus = spawn(DORVANEXEntities.PATRONUS.get(), -40.5D, 40.5D);
        Set<Integer> counts = new HashSet<>();
        // Records the vertex count of each form's first buffer; exactly four different counts must
        // appear across all the forms.
        for (PatronusEntity.PatronusForm form : PatronusEntity.PatronusForm.values()) {
            patronus.setPatronusForm(form);
            counts.add(draw(patronus).buffers.values().iterator().next().vertices.size());
        }
        assertEquals(4, counts.size());
        patronus.m_146870_();
    }

    private static double meanAlpha(List<BufferBuilder.Vertex> vertices) {
        // Mean alpha over all the vertices; throws on an empty list.
        return vertices.stream().mapToInt(BufferBuilder.Vertex::alpha).average().orElseThrow();
    }

    // The bubble's owner stands away from the camera, so the sphere keeps its own centre.
    private ProtegoBubbleEntity bubbleOf(ServerPlayer owner) {
        // The bubble is made with 20.0F, so setting its health to 5 later is what the test calls a
        // quarter.
        ProtegoBubbleEntity bubble = new ProtegoBubbleEntity(level, owner, 1, 20.0F);
        bubble.setRadius(3.0F);
        level.m_7967_(bubble);
        return bubble;
    }

    private Arrow arrowLeaving(ProtegoBubbleEntity bubble, Entity owner, double speed) {
        // Starts 3 blocks east of the bubble's centre, on its radius-3 shell, moving along x: a
        // positive speed points outward, a negative one inward.
        Arrow arrow = new Arrow(EntityType.f_20548_, level);
        arrow.m_6034_(bubble.m_20185_() + 3.0D, bubble.m_20186_(), bubble.m_20189_());
        arrow.m_20334_(speed, 0.0D, 0.0D);
        arrow.m_5602_(owner);
        assertTrue(level.m_7967_(arrow));
        return arrow;
    }

    @Test
    void theBubbleFadesWithItsHealthAndOpensOnlyForFriendlyArrowsGoingOut() {
        ServerPlayer owner = StandInHost.server().placeNewPlayer();
        owner.m_6034_(-40.5D, 64.0D, -40.5D);
        ProtegoBubbleEntity bubble = bubbleOf(owner);
        List<BufferBuilder.Vertex> full = drawn(draw(bubble), RenderType.m_269166_());
        bubble.setHealth(5.0F);
        List<BufferBuilder.Vertex> quarter = drawn(draw(bubble), RenderType.m_269166_());
        // Fading changes only alpha: the vertex count stays the same while the mean alpha drops.
        assertEquals(full.size(), quarter.size());
        assertTrue(meanAlpha(full) > meanAlpha(quarter));

        // Only the owner's outward arrow may open the shell. The zombie's outward arrow and the
        // owner's inward one leave all 3840 vertices.
        Zombie zombie = spawn(EntityType.f_20501_, -30.5D, -30.5D);
        Arrow hostile = arrowLeaving(bubble, zombie, 0.5D);
        assertEquals(3840, drawn(draw(bubble), RenderType.m_269166_()).size());
        hostile.m_146870_();
        Arrow inward = arrowLeaving(bubble, owner, -0.5D);
        assertEquals(3840, drawn(draw(bubble), RenderType.m_269166_()).size());
        inward.m_146870_();
        Arrow friendly = arrowLeaving(bubble, owner, 0.5D);
        // The friendly outward arrow must remove some vertices but fewer than 240, leaving between
        // 3600 and 3840.
        int holed = drawn(draw(bubble), RenderType.m_269166_()).size();
        assertTrue(holed < 3840 && holed > 3600, "a small hole: " + holed);
        List.of(friendly, zombie, bubble, owner).forEach(Entity::m_146870_);
    }

    private static double width(List<BufferBuilder.Vertex> vertices) {
        return vertices.stream().mapToDouble(BufferBuilder.Vertex::x).max().orElseThrow() - vertices.stream().mapToDouble(BufferBuilder.Vertex::x).min().orElseThrow();
    }

    @Test
    void aGrowingBubbleIsDrawnAtItsFullSizeOnlyToItsOwnerInFirstPerson() {
        ServerPlayer other = StandInHost.server().placeNewPlayer();
        // Neither bubble has a radius set. The one owned by the client's own player is drawn 6.0
        // across, the other player's only 0.9, each within 0.01.
        ProtegoBubbleEntity own = new ProtegoBubbleEntity(level, player, 1, 20.0F);
        ProtegoBubbleEntity theirs = new ProtegoBubbleEntity(level, other, 1, 20.0F);
        List.of(own, theirs).forEach(level::m_7967_);
        assertEquals(6.0D, width(drawn(draw(own), RenderType.m_269166_())), 0.01D);
        assertEquals(0.9D, width(drawn(draw(theirs), RenderType.m_269166_())), 0.01D);
        List.of(own, theirs, other).forEach(Entity::m_146870_);
    }

    @Test
    void aZombieRootedByIronsRootIsDrawnAsSixStoneBlocksItsSize() {
        ServerPlayer caster = StandInHost.server().placeNewPlayer();
        caster.m_6034_(-40.5D, 64.0D, 0.5D);
        Zombie zombie = spawn(EntityType.f_20501_, -40.5D, 3.5D);
        // Casts the library's root spell at level 1 from the spellbook with an empty stack; the
        // cast must start, and the root found in the zombie's box must hold the zombie.
        assertTrue(SpellRegistry.ROOT_SPELL.get().attemptInitiateCast(ItemStack.f_41583_, 1, level, caster, CastSource.SPELLBOOK, true, "mainhand"));
        RootEntity root = level.m_6443_(RootEntity.class, zombie.m_20191_(), Entity::m_6084_).get(0);
        assertEquals(zombie, root.m_146895_());
        List<BufferBuilder.Vertex> stone = draw(root).buffers.values().iterator().next().vertices;
        // Six boxes of 24 vertices each, 144 in all. The shell spans 1.04 times the zombie's
        // height and 1.18 times its width, within 0.001.
        assertEquals(6 * 24, stone.size());
        double bottom = stone.stream().mapToDouble(BufferBuilder.Vertex::y).min().orElseThrow();
        double top = stone.stream().mapToDouble(BufferBuilder.Vertex::y).max().orElseThrow();
        double left = stone.stream().mapToDouble(BufferBuilder.Vertex::x).min().orElseThrow();
        double right = stone.stream().mapToDouble(BufferBuilder.Vertex::x).max().orElseThrow();
        assertEquals(1.04D * zombie.m_20206_(), top - bottom, 1.0E-3D);
        assertEquals(1.18D * zombie.m_20205_(), right - left, 1.0E-3D);
        List.of(root, zombie, caster).forEach(Entity::m_146870_);
    }

    // The head is the model's first box: above the body's middle when upright, below it when turned over.
    private boolean drawnHeadDown(InferiusEntity inferius) {
        // Reads only the m_110458_ buffer for the renderer's texture and takes the mean y of all
        // its vertices as the body's middle.
        List<BufferBuilder.Vertex> body = drawn(draw(inferius), RenderType.m_110458_(client.renderer(inferius).m_5478_(inferius)));
        double middle = body.stream().mapToDouble(BufferBuilder.Vertex::y).average().orElseThrow();
        // The first 24 vertices make the first box.
        return body.subList(0, 24).stream().mapToDouble(BufferBuilder.Vertex::y).average().orElseThrow() < middle;
    }

    @Test
    void aMobHungByLevicorpusIsDrawnUpsideDownButOrdinarySlowFallingIsNot() {
        InferiusEntity hung = spawn(DORVANEXEntities.INFERIUS.get(), 0.5D, -40.5D);
        InferiusEntity falling = spawn(DORVANEXEntities.INFERIUS.get(), 6.5D, -40.5D);
        assertFalse(drawnHeadDown(hung));
        // The hung mob stays upright until hung, then draws head down. The other gets plain
        // MobEffects.f_19591_ for the same 100 ticks and must stay upright.
        LevicorpusManager.hang(hung, 100);
        falling.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 100));
        assertTrue(drawnHeadDown(hung));
        assertFalse(drawnHeadDown(falling));
        List.of(hung, falling).forEach(Entity::m_146870_);
    }

    private static String text(FormattedCharSequence line) {
        // Rebuilds the plain text by appending each code point; returning true keeps the visit
        // going to the end of the line.
        StringBuilder out = new StringBuilder();
        line.accept((index, style, codePoint) -> {
            out.appendCodePoint(codePoint);
            return true;
        });
        return out.toString();
    }

    @Test
    void theClientLanguageAndTheResearchTooltipShowTheModsNames() {
        // The library's own keys must show the mod's names once the client language is loaded.
        assertEquals("Protego", Component.m_237115_("spell.irons_spellbooks.shield").getString());
        assertEquals("Petrified Binding", Component.m_237115_("entity.irons_spellbooks.root").getString());
        assertEquals("Impedimenta", Component.m_237115_("effect.irons_spellbooks.slowed").getString());
        assertEquals("Inversio", Component.m_237115_("effect.dorvanex.inversio").getString());

        Font font = new Font();
        List<String> tooltip = EldritchResearchScreen.buildTooltip(SpellRegistry.SHIELD_SPELL.get(), font).stream().map(ClientTest::text).toList();
        assertEquals("Protego", tooltip.get(0));
        // Entries 1 through size-3 form the guide. Joined with spaces, they must equal
        // DORVANEXSpellText.guide, and each must be at most 180 wide by font.m_92895_. The tooltip
        // needs more than four entries, and its second-to-last entry is blank.
        String guide = String.join(" ", tooltip.subList(1, tooltip.size() - 2));
        assertEquals(DORVANEXSpellText.guide(SpellRegistry.SHIELD_SPELL.get()), guide);
        assertTrue(tooltip.size() > 4 && tooltip.subList(1, tooltip.size() - 2).stream().allMatch(line -> font.m_92895_(line) <= 180));
        assertEquals("", tooltip.get(tooltip.size() - 2));
        // A spell the mod gives no text keeps Iron's own tooltip: its name, from the lang file.
        assertEquals("Inversio", text(EldritchResearchScreen.buildTooltip(BossBootstrap.INVERSIO.get(), font).get(0)));
    }

    @Test
    void inversionTurnsForwardIntoBackAndLeftIntoRight() {
        Input input = client.f_91074_.f_108618_;
        // Holding the two keys for one client tick gives impulses 1 and 1 and the flags true,
        // false, true, false. Under inversion the same keys give -1 and -1, with each pair of
        // flags swapped.
        client.f_91066_.f_92085_.m_7249_(true);
        client.f_91066_.f_92086_.m_7249_(true);
        client.tick();
        assertEquals(List.of(1.0F, 1.0F, true, false, true, false), List.of(input.f_108567_, input.f_108566_, input.f_108568_, input.f_108569_, input.f_108570_, input.f_108571_));
        MobEffect inversion = BossBootstrap.INVERSION.get();
        player.m_7292_(new MobEffectInstance(inversion, 100));
        client.tick();
        assertEquals(List.of(-1.0F, -1.0F, false, true, false, true), List.of(input.f_108567_, input.f_108566_, input.f_108568_, input.f_108569_, input.f_108570_, input.f_108571_));
        // Removes the effect and releases both keys, so the shared client input starts clean for
        // the next test.
        player.m_21195_(inversion);
        client.f_91066_.f_92085_.m_7249_(false);
        client.f_91066_.f_92086_.m_7249_(false);
    }

    @Test
    void ezkidrisRaisesHisArmsWhileCasting() {
        EzkidrisEntity ezkidris = spawn(BossBootstrap.EZKIDRIS.get(), 40.5D, -40.5D);
        Zombie target = spawn(EntityType.f_20501_, 40.5D, -30.5D);
        ezkidris.m_6710_(target);
        EzkidrisModel model = ((EzkidrisRenderer) client.renderer(ezkidris)).m_7200_();
        // The model's angles are read after each draw, so every check draws first; before any cast
        // the arm angle is 0.
        draw(ezkidris);
        assertEquals(0.0F, model.f_102811_.f_104203_, 1.0E-6F);
        // Ticks the server at most 40 times, stopping as soon as isCastingVisual turns true; the
        // next draw must set the arm angle to -1.25.
        for (int i = 0; i < 40 && !ezkidris.isCastingVisual(); i++) {
            StandInHost.server().tick();
        }
        draw(ezkidris);
        assertEquals(-1.25F, model.f_102811_.f_104203_);
        List.of(ezkidris, target).forEach(Entity::m_146870_);
    }
}
