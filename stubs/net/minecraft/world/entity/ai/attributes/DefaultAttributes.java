// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/**
 * The attribute supplier of each living entity type. Mod types come from EntityAttributeCreationEvent:
 * the host passes {@link #table()} to the event, whose put stores here. A type not in the table
 * (vanilla mobs) gets a plain default: max health 20; players also move at 0.1 and hit for 1.
 */
public class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> TABLE = new LinkedHashMap<>();

    /** The live table EntityAttributeCreationEvent fills. */
    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> table() { return TABLE; }

    // getSupplier
    public static AttributeSupplier m_22297_(EntityType<?> type) {
        AttributeSupplier supplier = TABLE.get(type);
        return supplier != null ? supplier : plainDefault(type);
    }

    private static AttributeSupplier plainDefault(EntityType<?> type) {
        AttributeSupplier.Builder builder = AttributeSupplier.m_22244_()
                .m_22266_(Attributes.f_22276_)
                .m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22284_);
        if (type == EntityType.f_20532_) {
            return builder.m_22268_(Attributes.f_22279_, 0.1).m_22268_(Attributes.f_22281_, 1.0).m_22265_();
        }
        return builder.m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22277_).m_22266_(Attributes.f_22281_).m_22265_();
    }
}
