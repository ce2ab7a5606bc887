/*
 * Keeps a short stack of notifications in the top-right corner of the HUD. Entries arrive through
 * addNotification or when the renderer sees a new non-zero jalrinor_notification_id in the
 * player's persistent data. Each entry's tick grows once per rendered frame, not once per game
 * tick, and drives the slide-in, the auto-dismiss, the slide-out and the removal. All list changes
 * after an entry is added happen inside the chat-panel post-render handler.
 */
package com.jalrinor.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class PushNotificationOverlay {

    private static final int NOTIF_WIDTH = 200;
    private static final int SLIDE_TICKS = 10;
    /**
     * Counted in rendered frames, so the on-screen time depends on the frame rate.
     */
    private static final int AUTO_DISMISS_TICKS = 100;
    /**
     * Entries that are sliding out still count toward this limit until they are removed.
     */
    private static final int MAX_VISIBLE = 3;
    private static final int NOTIF_GAP = 5;

    private static class NotifEntry {
        final String title;
        final String body;
        int tick; // 0=just added, counting up once per rendered frame
        boolean dismissed;

        NotifEntry(String title, String body) {
            this.title = title;
            this.body = body;
            this.tick = 0;
            this.dismissed = false;
        }

        /**
         * Always 28 pixels (two 9-pixel lines plus padding); the argument is not used.
         */
        int getHeight(Minecraft mc) {
            return 9 + 9 + 10; // title line + body line + padding (9 = font line height)
        }
    }

    private static final List<NotifEntry> notifications = new ArrayList<>();
    /**
     * Starts at 0, and id 0 is ignored, so a notification appears only when the stored id changes
     * to a non-zero value; writing the same id again shows nothing.
     */
    private static int lastNotifId = 0;

    public static void addNotification(String title, String body) {
        // An entry dismissed here keeps its current tick, so if that tick is already above
        // SLIDE_TICKS the entry is removed on the next frame without a slide-out.
        if (notifications.size() >= MAX_VISIBLE && !notifications.isEmpty()) {
            notifications.get(0).dismissed = true;
        }
        notifications.add(new NotifEntry(title, body));
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.CHAT_PANEL.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        // Check for new notification from persistent data
        int notifId = mc.f_91074_.getPersistentData().m_128451_("jalrinor_notification_id");
        if (notifId != lastNotifId && notifId != 0) {
            lastNotifId = notifId;
            String title = mc.f_91074_.getPersistentData().m_128461_("jalrinor_notification_title");
            String body = mc.f_91074_.getPersistentData().m_128461_("jalrinor_notification_body");
            // The id is recorded before this check, so an empty title uses up that id without
            // showing anything.
            if (!title.isEmpty()) {
                addNotification(title, body);
            }
        }

        if (notifications.isEmpty()) return;

        GuiGraphics gui = event.getGuiGraphics();
        int screenW = mc.m_91268_().m_85445_();
        // Position: top-right corner
        int x = screenW - NOTIF_WIDTH - 5;
        int currentY = 5; // top padding

        // Remove fully dismissed
        Iterator<NotifEntry> it = notifications.iterator();
        while (it.hasNext()) {
            NotifEntry n = it.next();
            // Auto-dismiss resets tick to 0, so the slide-out lasts 11 frames before removal.
            if (n.dismissed && n.tick > SLIDE_TICKS) {
                it.remove();
            }
        }

        // Auto-dismiss oldest if over max
        if (notifications.size() > MAX_VISIBLE) {
            notifications.get(0).dismissed = true;
        }

        for (NotifEntry notif : notifications) {
            notif.tick++;

            // Auto-dismiss
            if (notif.tick >= AUTO_DISMISS_TICKS && !notif.dismissed) {
                notif.dismissed = true;
                // Without this reset, the entry would start its slide-out already finished and
                // would be removed at once.
                notif.tick = 0; // Reset for slide-out timing
            }

            int h = notif.getHeight(mc);

            // Slide animation
            float slideProgress;
            if (notif.dismissed) {
                // Slide out upward
                slideProgress = 1.0f - Math.min(notif.tick / (float) SLIDE_TICKS, 1.0f);
            } else {
                // Slide in from top
                slideProgress = Math.min(notif.tick / (float) SLIDE_TICKS, 1.0f);
            }
            // Smooth step
            slideProgress = slideProgress * slideProgress * (3 - 2 * slideProgress);

            // At progress 0 the offset is -(28 + 10) = -38, which places the box fully above its
            // slot.
            int offsetY = (int) ((1.0f - slideProgress) * -(h + 10));
            int drawY = currentY + offsetY;

            // Opacity: fade in/out with slide
            int alpha;
            if (notif.dismissed) {
                // 221 (0xDD) is the highest alpha an entry ever reaches.
                alpha = (int) (slideProgress * 221); // fade out
            } else {
                alpha = (int) (slideProgress * 221); // fade in
            }

            // A nearly invisible entry still keeps its slot, so the entries below it do not jump.
            if (alpha <= 5) {
                currentY += h + NOTIF_GAP;
                continue;
            }

            int bgColor  = alpha << 24 | 0x222222;
            int borderC  = alpha << 24 | 0x4488FF;

            // Background with rounded corners effect (simplified)
            gui.m_280509_(x + 2, drawY, x + NOTIF_WIDTH - 2, drawY + h, bgColor);
            // The two overlapping rectangles, together with the 1-pixel edge strips, leave the
            // four corner pixels empty, which gives a rounded look.
            gui.m_280509_(x, drawY + 2, x + NOTIF_WIDTH, drawY + h - 2, bgColor);
            gui.m_280509_(x + 1, drawY + 1, x + NOTIF_WIDTH - 1, drawY + 2, bgColor);
            gui.m_280509_(x + 1, drawY + h - 2, x + NOTIF_WIDTH - 1, drawY + h - 1, bgColor);

            // Left accent bar
            gui.m_280509_(x, drawY + 2, x + 2, drawY + h - 2, borderC);

            // Title text (white)
            int titleAlpha = (int) Math.min(255, alpha * 1.2f);
            int titleColor = (titleAlpha << 24) | 0xFFFFFF;
            gui.m_280056_(mc.f_91062_, notif.title, x + 6, drawY + 4, titleColor, false);

            // Body text (gray) - truncate to fit
            if (!notif.body.isEmpty()) {
                String truncatedBody = notif.body;
                // Removes one character at a time until the text plus "..." fits within 188
                // pixels; this branch always shortens the text at least once, so the ellipsis is
                // always added.
                if (truncatedBody.length() > 1 && mc.f_91062_.m_92895_(truncatedBody + "...") > 188) {
                    while (truncatedBody.length() > 1 && mc.f_91062_.m_92895_(truncatedBody + "...") > 188) {
                        truncatedBody = truncatedBody.substring(0, truncatedBody.length() - 1);
                    }
                    if (!truncatedBody.equals(notif.body)) {
                        truncatedBody += "...";
                    }
                }
                int bodyColor = alpha << 24 | 0xAAAAAA;
                // The body is drawn one 9-pixel line plus 1 pixel below the title.
                gui.m_280056_(mc.f_91062_, truncatedBody, x + 6, drawY + 4 + 9 + 1, bodyColor, false);
            }

            currentY += h + NOTIF_GAP;
        }
    }
}
