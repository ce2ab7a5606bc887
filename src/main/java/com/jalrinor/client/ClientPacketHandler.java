/*
 * Static entry points that apply packets from the server on the client. openPhoneScreen caches two
 * values in public static fields, rebuilds CensorshipOverlay.clientBannedItems from two
 * comma-separated lists, and passes a PhoneScreen built from the packet to m_91152_.
 * updatePlayerData merges packet keys into the local player's persistent data, the same store the
 * event handler and overlays read their flags from. The other methods build a toast, court or
 * other screen from packet fields, and openGUIScreen parses pipe-separated data chosen by
 * screenType.
 */
package com.jalrinor.client;

import com.jalrinor.network.AchievementPacket;
import com.jalrinor.network.OpenCourtScreenPacket;
import com.jalrinor.network.OpenGUIPacket;
import com.jalrinor.network.OpenPhoneScreenPacket;
import com.jalrinor.network.PlayerDataPacket;

import net.minecraft.client.Minecraft;

import org.slf4j.LoggerFactory;

public class ClientPacketHandler {

    // Кешированные данные последнего пакета телефона
    public static int cachedSocialRating = 500;
    public static int cachedViolations = 0;

    public static void openPhoneScreen(OpenPhoneScreenPacket pkt) {
        cachedSocialRating = pkt.socialRating;
        cachedViolations = pkt.violations;
        // Синхронизируем цензуру на клиенте
        com.jalrinor.client.CensorshipOverlay.clientBannedItems.clear();
        if (!pkt.bannedBlockNames.isEmpty())
            for (String id : pkt.bannedBlockNames.split(","))
                if (!id.trim().isEmpty()) com.jalrinor.client.CensorshipOverlay.clientBannedItems.add(id.trim());
        if (!pkt.bannedToolNames.isEmpty())
            for (String id : pkt.bannedToolNames.split(","))
                if (!id.trim().isEmpty()) com.jalrinor.client.CensorshipOverlay.clientBannedItems.add(id.trim());
        Minecraft.m_91087_().m_91152_(
            new PhoneScreen(pkt.money, pkt.violations, pkt.bannedBlockCount, pkt.bannedToolCount, pkt.hasMax, pkt.hasProxy, 
                            pkt.socialRating, pkt.vpnUses, pkt.bannedBlockNames, pkt.bannedToolNames, pkt.bannedRecipeNames, pkt.priceMultiplier)
        );
    }

    /**
     * Each key of the packet replaces the local player's own. A key the packet leaves out keeps
     * its value, so a one-shot trigger the client has cleared stays cleared.
     */
    public static void updatePlayerData(PlayerDataPacket pkt) {
        Minecraft mc = Minecraft.m_91087_();
        // With no f_91074_ the packet is dropped, not kept for later.
        if (mc.f_91074_ == null) return;
        for (String key : pkt.data.m_128431_()) {
            mc.f_91074_.getPersistentData().m_128365_(key, pkt.data.m_128423_(key));
        }
    }

    public static void showAchievementToast(AchievementPacket pkt) {
        AchievementToastOverlay.enqueue(pkt.title, pkt.description);
    }

    /**
     * A CourtScreen that is already shown is replaced by one built from the new packet, while any
     * other screen blocks it.
     */
    public static void openCourtScreen(OpenCourtScreenPacket pkt) {
        Minecraft mc = Minecraft.m_91087_();
        // Открываем только если нет другого экрана или уже открыт суд
        if (mc.f_91080_ != null && !(mc.f_91080_ instanceof CourtScreen)) return;
        mc.m_91152_(new CourtScreen(pkt.questionStep, pkt.questionText, pkt.option1, pkt.option2));
    }

    public static void openGUIScreen(OpenGUIPacket pkt) {
        Minecraft mc = Minecraft.m_91087_();
        // The try covers the whole switch, so a bad value in any case is logged and the current
        // screen is left unchanged.
        try {
        switch (pkt.screenType) {
            // data must be a plain integer. Any other text throws NumberFormatException, which is
            // caught below.
            case "tv" -> mc.m_91152_(new com.jalrinor.client.TVScreen(Integer.parseInt(pkt.data)));
            case "document" -> {
                // data = "documentType|name|validity"
                String[] parts = pkt.data.split("\\|", 3);
                String docType  = parts.length > 0 ? parts[0] : "passport";
                String docValidity = parts.length > 2 ? parts[2] : "\u0411\u0435\u0441\u0441\u0440\u043e\u0447\u043d\u043e";
                String docName  = parts.length > 1 ? parts[1] : "";
                mc.m_91152_(new com.jalrinor.client.DocumentViewerScreen(docType, docName, docValidity));
            }
            case "denounce"  -> mc.m_91152_(new com.jalrinor.client.DenounceScreen());
            case "quiz" -> {
                // data = "isVote(0/1)|timeLimit|question|[option1..]"
                String[] parts = pkt.data.split("\\|");
                boolean isVote = (parts.length > 0) && parts[0].equals("1");
                long tl = 30000;
                if (parts.length > 1) {
                    try { tl = Long.parseLong(parts[1]); } catch (NumberFormatException ignored) {}
                }
                String q = parts.length > 2 ? parts[2] : "";
                // Math.max gives an empty options array when data has fewer than four fields.
                String[] opt = new String[Math.max(0, parts.length - 3)];
                for (int i = 3; i < parts.length; i++) opt[i - 3] = parts[i];
                final boolean finalIsVote = isVote;
                final long finalTl = tl;
                mc.m_91152_(new com.jalrinor.client.QuizScreen(q, opt, finalIsVote, finalTl));
            }
            case "mfc_ticket" -> mc.m_91152_(new com.jalrinor.client.MFCTicketScreen());
            case "darknet"   -> mc.m_91152_(new com.jalrinor.client.DarknetBrowserScreen());
            case "blackmarket" -> mc.m_91152_(new com.jalrinor.client.BlackMarketScreen());
            case "inspector" -> {
                // The limit of 2 lets the message itself contain '|'.
                String[] parts = pkt.data.split("\\|", 2);
                String title   = parts.length > 0 ? parts[0] : "\u0418\u043d\u0441\u043f\u0435\u043a\u0442\u043e\u0440 \u0420\u041a\u041d";
                String message = parts.length > 1 ? parts[1] : "\u041f\u0440\u0435\u0434\u044a\u044f\u0432\u0438\u0442\u0435 \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u044b, \u0433\u0440\u0430\u0436\u0434\u0430\u043d\u0438\u043d.";
                mc.m_91152_(new InspectorScreen(title, message));
            }
            // An unknown screenType is ignored without logging.
            default -> {}
        }
        } catch (Exception e) {
            // Only the length of data is logged, not its content.
            LoggerFactory.getLogger("jalrinor")
                .warn("Malformed OpenGUIPacket: screenType='" + pkt.screenType + "', dataLen=" + (pkt.data == null ? 0 : pkt.data.length()), e);
        }
    }

}
