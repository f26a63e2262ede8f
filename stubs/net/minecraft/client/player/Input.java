// Stand-in for Minecraft's client movement Input (stubs/, not the game's code): its two impulses.
package net.minecraft.client.player;

public class Input {

    public float f_108566_;
    public float f_108567_;
}
