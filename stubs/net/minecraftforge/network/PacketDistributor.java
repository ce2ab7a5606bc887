// Stand-in for Forge 47: a plain replacement written from the mod's calls, not the real class.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

/**
 * Only the PLAYER target exists in this stub; Forge also offers ALL, SERVER, DIMENSION, NEAR,
 * TRACKING_ENTITY and more.
 */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER =
            new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT, player -> List.of(player.get()));

    private final NetworkDirection direction;
    private final Function<Supplier<T>, List<ServerPlayer>> players;

    private PacketDistributor(NetworkDirection direction, Function<Supplier<T>, List<ServerPlayer>> players) {
        this.direction = direction;
        this.players = players;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(direction, () -> players.apply(input));
    }

    public static class PacketTarget {
        private final NetworkDirection direction;
        private final Supplier<List<ServerPlayer>> players;

        PacketTarget(NetworkDirection direction, Supplier<List<ServerPlayer>> players) {
            this.direction = direction;
            this.players = players;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        // The server players the message goes to.
        public List<ServerPlayer> players() {
            return players.get();
        }
    }
}
