// Stand-in for Minecraft's MerchantMenu: a player's open trade screen over a merchant's offers.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu {
    private final Merchant trader;
    private final Player player;

    public MerchantMenu(Merchant trader, Player player) {
        this.trader = trader;
        this.player = player;
    }

    public MerchantOffers offers() {
        return trader.m_6616_();
    }

    // Taking an offer's result: refused when it is used up or the player lacks a cost; else the costs
    // leave the inventory, the result enters it and the merchant is told.
    public boolean trade(int index) {
        MerchantOffer offer = offers().get(index);
        Inventory inventory = player.m_150109_();
        if (offer.isOutOfStock() || inventory.countItem(offer.getCostA()) < offer.getCostA().m_41613_()
                || !offer.getCostB().m_41619_() && inventory.countItem(offer.getCostB()) < offer.getCostB().m_41613_()) {
            return false;
        }
        inventory.remove(offer.getCostA());
        inventory.remove(offer.getCostB());
        inventory.m_36054_(offer.getResult().m_41777_());
        trader.m_6996_(offer);
        return true;
    }

    public void removed() {
        trader.m_7189_(null);
    }
}
