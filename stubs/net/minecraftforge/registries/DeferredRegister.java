// Stand-in for Forge's DeferredRegister (stubs/, not Forge's code): entries made and registered
// under modid:<name> when the mod bus fires RegisterEvent for their registry.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public final class DeferredRegister<T> {

    private final IForgeRegistry<T> registry;
    private final String modId;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modId) {
        return new DeferredRegister<>(registry, modId);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> registryObject = new RegistryObject<>(ResourceLocation.fromNamespaceAndPath(modId, name));
        // A repeated name is not refused here, as Forge does on register; it fails only when
        // ForgeRegistry.register meets the second entry with the same id.
        entries.put((RegistryObject<T>) registryObject, supplier);
        return registryObject;
    }

    public void register(IEventBus bus) {
        bus.addListener(this::addEntries);
    }

    private void addEntries(RegisterEvent event) {
        if (event.getForgeRegistry() != registry) {
            return;
        }
        entries.forEach((registryObject, supplier) -> {
            T value = supplier.get();
            registry.register(registryObject.getId(), value);
            registryObject.set(value);
        });
    }
}
