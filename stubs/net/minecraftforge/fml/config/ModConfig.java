// Stand-in for Forge's ModConfig (stubs/, not Forge's code): a registered config and its file name.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(Type type, ForgeConfigSpec spec, String modId, String fileName) {

    public enum Type {
        COMMON,
        CLIENT,
        SERVER
    }
}
