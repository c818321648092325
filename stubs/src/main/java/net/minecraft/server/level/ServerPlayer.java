// Stand-in for Minecraft's ServerPlayer: the server's player, its messages and boss bars, dimension travel, item use and crafting.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final List<Component> messages = new ArrayList<>();
    // The boss bars on the player's screen.
    public final List<BossEvent> bossBars = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
        this.f_8924_ = server;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    public void m_213846_(Component message) {
        messages.add(message);
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message);
    }

    public void m_8999_(ServerLevel destination, double x, double y, double z, float yaw, float pitch) {
        if (destination != m_9236_()) {
            m_284548_().removeEntity(this);
            setLevel(destination);
            destination.m_7967_(this);
        }
        m_7678_(x, y, z, yaw, pitch);
    }

    // Crafting in a grid: the first recipe that matches makes the result, which Forge's event sees taken; then one of
    // each ingredient is used up and the result goes to the inventory.
    public ItemStack craft(CraftingContainer grid) {
        Optional<CraftingRecipe> recipe = f_8924_.m_129894_().getCraftingRecipeFor(grid, m_9236_());
        if (recipe.isEmpty()) {
            return ItemStack.f_41583_;
        }
        ItemStack result = recipe.get().m_5874_(grid, m_9236_().m_9598_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(this, result, grid));
        for (int slot = 0; slot < grid.m_6643_(); slot++) {
            grid.m_8020_(slot).m_41774_(1);
        }
        m_150109_().m_36054_(result.m_41777_());
        return result;
    }

    // A right-click with an item: Forge's event first, then the item's own use.
    public InteractionResult useItem(InteractionHand hand) {
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(this, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        InteractionResultHolder<ItemStack> result = m_21120_(hand).m_41682_(m_9236_(), this, hand);
        m_21008_(hand, result.m_19095_());
        return result.m_19089_();
    }

    // A right-click on a block's top with the item in hand.
    public InteractionResult useItemOn(InteractionHand hand, BlockPos pos) {
        return m_21120_(hand).m_41720_().m_6225_(new UseOnContext(m_9236_(), this, hand, pos));
    }
}
