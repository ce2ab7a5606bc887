/*
 * A server-to-client snapshot of a player's state for the phone screen. It holds money,
 * violations, banned block and tool counts and names, banned recipe names, two flags, social
 * rating, VPN uses and a price multiplier. Its twelve fields are written in one fixed order, and
 * decode passes them straight back as constructor arguments. The constructor parameters, encode
 * and decode must therefore be changed together. The client handler then opens the phone screen
 * with the decoded values.
 */
package com.jalrinor.network;

import com.jalrinor.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Пакет сервер→клиент: открыть экран телефона с актуальными данными.
 */
public class OpenPhoneScreenPacket {

    public final int money;
    public final int violations;
    public final int bannedBlockCount;
    public final int bannedToolCount;
    public final boolean hasMax;
    public final boolean hasProxy;
    public final int socialRating;
    public final int vpnUses;
    /**
     * Each group of names travels as one string; the packet sends it as given, without splitting
     * or joining.
     */
    public final String bannedBlockNames;
    public final String bannedToolNames;
    public final String bannedRecipeNames;
    public final double priceMultiplier;

    public OpenPhoneScreenPacket(int money, int violations, int bannedBlockCount,
                                  int bannedToolCount, boolean hasMax, boolean hasProxy,
                                  int socialRating, int vpnUses,
                                  String bannedBlockNames, String bannedToolNames,
                                  String bannedRecipeNames, double priceMultiplier) {
        this.money = money;
        this.violations = violations;
        this.bannedBlockCount = bannedBlockCount;
        this.bannedToolCount = bannedToolCount;
        this.hasMax = hasMax;
        this.hasProxy = hasProxy;
        this.socialRating = socialRating;
        this.vpnUses = vpnUses;
        this.bannedBlockNames = bannedBlockNames;
        this.bannedToolNames = bannedToolNames;
        this.bannedRecipeNames = bannedRecipeNames;
        this.priceMultiplier = priceMultiplier;
    }

    public static void encode(OpenPhoneScreenPacket pkt, FriendlyByteBuf buf) {
        buf.writeInt(pkt.money);
        buf.writeInt(pkt.violations);
        buf.writeInt(pkt.bannedBlockCount);
        buf.writeInt(pkt.bannedToolCount);
        buf.writeBoolean(pkt.hasMax);
        buf.writeBoolean(pkt.hasProxy);
        buf.writeInt(pkt.socialRating);
        buf.writeInt(pkt.vpnUses);
        // The names use the single-argument write, while decode reads each one back with a limit
        // of 32767.
        buf.m_130070_(pkt.bannedBlockNames);
        buf.m_130070_(pkt.bannedToolNames);
        buf.m_130070_(pkt.bannedRecipeNames);
        // The double is written last because it is also the last constructor parameter that decode
        // fills.
        buf.writeDouble(pkt.priceMultiplier);
    }

    public static OpenPhoneScreenPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, which keeps these reads aligned with encode. The
        // order is four ints (money, violations, block count, tool count), two booleans (hasMax,
        // hasProxy), two ints (socialRating, vpnUses), three strings, then the double.
        return new OpenPhoneScreenPacket(
            buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(),
            buf.readBoolean(), buf.readBoolean(), buf.readInt(), buf.readInt(),
            buf.m_130136_(32767), buf.m_130136_(32767), buf.m_130136_(32767),
            buf.readDouble()
        );
    }

    public static void handle(OpenPhoneScreenPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                () -> ClientPacketHandler.openPhoneScreen(pkt));
        });
        ctx.get().setPacketHandled(true);
    }
}
