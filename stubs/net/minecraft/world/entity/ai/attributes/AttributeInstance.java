// Stand-in for Minecraft's AttributeInstance (stubs/, not the game's code): an entity's value of
// one attribute.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {

    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        this.baseValue = attribute.getDefaultValue();
    }

    /** Host: sets the value. */
    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }

    /** value */
    public double m_22135_() {
        return baseValue;
    }
}
