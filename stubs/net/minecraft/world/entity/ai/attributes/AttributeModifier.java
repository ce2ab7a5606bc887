// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID m_22209_() { return id; }                 // getId
    public String m_22214_() { return name; }             // getName
    public double m_22218_() { return amount; }           // getAmount
    public Operation m_22217_() { return operation; }     // getOperation

    @Override
    public String toString() { return name + " " + operation + " " + amount; }

    /** ADDITION adds to the base; MULTIPLY_BASE adds base x amount; MULTIPLY_TOTAL multiplies by 1 + amount. */
    public enum Operation { ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL }
}
