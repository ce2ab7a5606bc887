// Stand-in for Forge 47: a plain replacement written from the mod's calls, not the real class.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Each message is encoded into a FriendlyByteBuf (its index first), decoded again and handed to its
// handler on the other side, at once. One JVM is both sides: the client is Minecraft.m_91087_().
public class SimpleChannel {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleChannel.class);

    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {}

    private final ResourceLocation name;
    private final Supplier<String> networkVersion;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    // What the server sends while it handles a client's message reaches the client once the
    // client's own call is over: the game runs it on the client thread later (enqueueWork).
    private static int clientSending;
    private static final List<Runnable> replies = new ArrayList<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> networkVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.networkVersion = networkVersion;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    // Registering the same index and class again (the mod loaded again in one JVM) replaces it.
    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer,
            Optional<NetworkDirection> networkDirection) {
        if (index < 0 || index > 255) throw new IllegalArgumentException("Message index out of range: " + index);
        Message<?> old = byIndex.get(index);
        if (old != null && old.type() != messageType) {
            throw new IllegalArgumentException("Message index " + index + " on " + name + " already used by " + old.type().getName());
        }
        Message<?> oldType = byType.get(messageType);
        if (oldType != null && oldType.index() != index) {
            throw new IllegalArgumentException(messageType.getName() + " already registered on " + name + " as " + oldType.index());
        }
        Message<MSG> message = new Message<>(index, messageType, encoder, decoder, messageConsumer, networkDirection);
        byIndex.put(index, message);
        byType.put(messageType, message);
    }

    // Server to client: reaches the client only if the target is the local player's server player.
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        for (ServerPlayer player : target.players()) {
            FriendlyByteBuf buf = encode(message);
            if (!reachesLocalClient(player)) continue;
            if (clientSending > 0) replies.add(() -> receive(target.getDirection(), buf, null));
            else receive(target.getDirection(), buf, null);
        }
    }

    // The host calls this when the client's current action or tick is over.
    public static void deliverReplies() {
        while (!replies.isEmpty()) replies.remove(0).run();
    }

    // Client to server: the sender is the server player whose UUID is the local player's.
    public <MSG> void sendToServer(MSG message) {
        FriendlyByteBuf buf = encode(message);
        Minecraft mc = Minecraft.m_91087_();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (mc == null || mc.f_91074_ == null || server == null) return;
        ServerPlayer sender = server.m_6846_().m_11259_(mc.f_91074_.m_20148_());
        if (sender == null) return;
        clientSending++;
        try {
            receive(NetworkDirection.PLAY_TO_SERVER, buf, sender);
        } finally {
            clientSending--;
        }
    }

    private static boolean reachesLocalClient(ServerPlayer player) {
        Minecraft mc = Minecraft.m_91087_();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (player == null || mc == null || mc.f_91074_ == null || server == null) return false;
        UUID id = player.m_20148_();
        return id.equals(mc.f_91074_.m_20148_()) && server.m_6846_().m_11259_(id) == player;
    }

    // Encoding runs in the sender's call, so an encoder error reaches the sender.
    @SuppressWarnings("unchecked")
    private <MSG> FriendlyByteBuf encode(MSG message) {
        Message<MSG> m = (Message<MSG>) byType.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(m.index());
        m.encoder().accept(message, buf);
        return buf;
    }

    // The receiving side: a wrong direction, an unknown index or a decoding error drops the message, with a log line.
    @SuppressWarnings("unchecked")
    private <MSG> void receive(NetworkDirection direction, FriendlyByteBuf buf, ServerPlayer sender) {
        String version = networkVersion.get();
        if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version)) {
            LOGGER.error("Channel {} refuses version {}", name, version);
            return;
        }
        try {
            int index = buf.m_130242_();
            Message<MSG> m = (Message<MSG>) byIndex.get(index);
            if (m == null) {
                LOGGER.error("Received invalid discriminator byte {} on channel {}", index, name);
                return;
            }
            if (m.direction().isPresent() && m.direction().get() != direction) {
                LOGGER.error("Received invalid message {} on channel {}", m.type().getName(), name);
                return;
            }
            MSG message = m.decoder().apply(buf);
            NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
            m.handler().accept(message, () -> context);
        } catch (RuntimeException e) {
            LOGGER.error("Error handling a message on channel {}", name, e);
        }
    }
}
