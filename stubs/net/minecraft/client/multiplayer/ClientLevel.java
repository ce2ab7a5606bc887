// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

// The client's view of a level. Its entities are the server level's own (no copies); blocks, game
// time, day time and rain are its own, which the host copies from the server each tick.
public class ClientLevel extends net.minecraft.world.level.Level {
    private final ServerLevel server;
    private final Map<String, Integer> particlesAdded = new HashMap<>();

    public ClientLevel(ServerLevel server) {
        super(server.m_46472_(), true);
        this.server = server;
    }

    public ServerLevel server() {
        return server;
    }

    @Override
    public List<Entity> entities() {
        return server.entities();
    }

    // players: the server's players, with the local player standing for its own
    @Override
    public List<? extends Player> m_6907_() {
        Player local = Minecraft.m_91087_().f_91074_;
        List<Player> out = new ArrayList<>();
        for (Player p : server.m_6907_()) {
            out.add(local != null && p.m_20148_().equals(local.m_20148_()) ? local : p);
        }
        return out;
    }

    // getEntitiesOfClass: the filter sees each entity as the client does, without its server-side
    // persistent data
    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        Entity.clientView = true;
        try {
            return super.m_6443_(type, box, filter);
        } finally {
            Entity.clientView = false;
        }
    }

    // addParticle: handed to the client's particle engine; each one is also counted by its type
    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        Object id = particle instanceof ParticleType<?> type ? ForgeRegistries.PARTICLE_TYPES.getKey(type) : null;
        particlesAdded.merge(id != null ? id.toString() : particle.getClass().getSimpleName(), 1, Integer::sum);
        Minecraft.m_91087_().f_91061_.m_107370_(particle, x, y, z, dx, dy, dz);
    }

    /** How many particles of each kind were added since the last call; the count is cleared. */
    public Map<String, Integer> takeParticlesAdded() {
        Map<String, Integer> counts = new TreeMap<>(particlesAdded);
        particlesAdded.clear();
        return counts;
    }
}
