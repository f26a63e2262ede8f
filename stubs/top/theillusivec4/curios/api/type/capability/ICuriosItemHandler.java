// Stand-in for another mod's curio inventory (stubs/, not its code).
package top.theillusivec4.curios.api.type.capability;

import net.minecraftforge.items.IItemHandler;

public interface ICuriosItemHandler {

    IItemHandler getEquippedCurios();
}
