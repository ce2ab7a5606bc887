/*
 * Implements a time-limited document: the first server-side use stamps the stack's NBT with a
 * start time through activate. Later uses and the tooltip subtract the elapsed time from a
 * 36000-tick window. Each server-side use sends that player an OpenGUIPacket carrying the viewer
 * type, the player's name and the remaining-time text. The static helpers read the same
 * CREATED_TAG, so a stack without it counts as valid and not expired.
 */
package com.jalrinor.item;

import com.jalrinor.network.NetworkHandler;
import com.jalrinor.network.OpenGUIPacket;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public class DocumentItem extends Item {

    /**
     * 20 * 60 * 30 = 36000, which is 30 blocks of 1200, so dividing the remaining amount by 1200
     * below gives whole minutes.
     */
    private static final long EXPIRY_TICKS = 20 * 60 * 30L; // 30 min
    /**
     * Holds the activation time; whether the key is present, not its value, decides whether a
     * stack has been activated.
     */
    private static final String CREATED_TAG = "jalrinor_doc_created";

    private final String docName;
    private final String docDescription;
    /**
     * Sent as the first '|'-separated field of the GUI payload; the three-argument constructor
     * passes "generic".
     */
    private final String viewerType;

    public DocumentItem(Properties props, String docName, String docDescription, String viewerType) {
        super(props);
        this.docName = docName;
        this.docDescription = docDescription;
        this.viewerType = viewerType;
    }

    public DocumentItem(Properties props, String docName, String docDescription) {
        this(props, docName, docDescription, "generic");
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Client-side calls skip everything here, so activation, chat messages and the packet
        // happen only on the server.
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            CompoundTag tag = stack.m_41784_();
            String expiryText;
            if (!tag.m_128441_(CREATED_TAG)) {
                // First use — activate document
                activate(stack, level);
                // activate has just written CREATED_TAG into this same tag, so the absolute end
                // time is stored next to the start time.
                tag.m_128356_("jalrinor_expires_at", level.m_46467_() + EXPIRY_TICKS);
                player.m_213846_(Component.m_237113_("§a✅ " + docName + " активирован. Действителен 30 минут."));
                expiryText = "30 мин.";
            } else {
                long created = tag.m_128454_(CREATED_TAG);
                // Example: created at 1000 and now 19000 gives 1000 + 36000 - 19000 = 18000 left,
                // shown as 15 min; integer division floors, so under 1200 left shows "0 мин."
                // rather than expired.
                long remaining = created + EXPIRY_TICKS - level.m_46467_();
                if (remaining <= 0) {
                    expiryText = "ПРОСРОЧЕН";
                } else {
                    long minLeft = remaining / 1200;
                    expiryText = minLeft + " мин.";
                }
            }
            // Send to client — open GUI
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp),
                    new OpenGUIPacket("document", viewerType + "|" + sp.m_7755_().getString() + "|" + expiryText));
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§e" + docDescription));
        tooltip.add(Component.m_237113_("§7Действует 30 минут после активации"));
        // Only an activated stack with a non-null level shows the countdown, using the same
        // arithmetic as the use handler.
        if (level != null && stack.m_41782_() && stack.m_41783_().m_128441_(CREATED_TAG)) {
            long created = stack.m_41783_().m_128454_(CREATED_TAG);
            long remaining = created + EXPIRY_TICKS - level.m_46467_();
            if (remaining <= 0) {
                tooltip.add(Component.m_237113_("§c✘ ПРОСРОЧЕН"));
            } else {
                tooltip.add(Component.m_237113_("§a✔ Осталось " + (remaining / 1200) + " мин."));
            }
        }
    }

    /**
     * Check if document is still valid (not expired; a document that was never activated counts as valid).
     */
    public static boolean isValid(ItemStack stack, Level level) {
        // Empty or non-document stacks are invalid here but not expired in isExpired, so the two
        // are complements only for document stacks.
        if (stack.m_41619_()) return false;
        if (!(stack.m_41720_() instanceof DocumentItem)) return false;
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(CREATED_TAG)) {
            long created = tag.m_128454_(CREATED_TAG);
            // Strict comparison: at exactly 36000 elapsed the document is no longer valid.
            return level.m_46467_() - created < EXPIRY_TICKS;
        }
        return true;
    }

    /**
     * Check if document is expired (used to generate "просроченный документ").
     */
    public static boolean isExpired(ItemStack stack, Level level) {
        if (stack.m_41619_()) return false;
        if (!(stack.m_41720_() instanceof DocumentItem)) return false;
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(CREATED_TAG)) {
            long created = tag.m_128454_(CREATED_TAG);
            return level.m_46467_() - created >= EXPIRY_TICKS;
        }
        return false;
    }

    /**
     * Initialize the document timestamp if not yet set.
     */
    public static void activate(ItemStack stack, Level level) {
        if (stack.m_41619_()) return;
        CompoundTag tag = stack.m_41784_();
        // An existing timestamp is kept, so repeated calls never restart the window; the item type
        // is not checked here.
        if (!tag.m_128441_(CREATED_TAG)) {
            tag.m_128356_(CREATED_TAG, level.m_46467_());
        }
    }

    /**
     * Mark stack as expired — changes display name.
     */
    public static void checkAndExpire(ItemStack stack, Level level) {
        // Nothing records that this already ran, so each call on an expired stack renames it and
        // sets jalrinor_expired again.
        if (isExpired(stack, level)) {
            stack.m_41714_(Component.m_237113_("§7Просроченный документ"));
            stack.m_41784_().m_128379_("jalrinor_expired", true);
        }
    }

}
