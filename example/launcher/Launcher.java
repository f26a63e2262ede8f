/*
 * Starts the bow enchantment mod outside a full game and follows the steps a Forge client takes.
 * It bootstraps, lists the mod, constructs it under its own loading context and hooks up its
 * client-side event subscribers. It then posts registry events, loads configs, runs client setup
 * and collects creative tab contents. launch performs these steps and returns a Launcher holding
 * the game directory, the context and the tab contents. Tests call launch once per class and call
 * loadConfigs again after editing a config file. main launches into the directory given as the
 * first argument, or "run", and prints what the mod registered.
 */
package launcher;

import com.velroria.bowenchants.BowEnchants;
import com.velroria.bowenchants.events.BowEnchantsEvents;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * The start: does Forge's part for the one mod, in Forge's order, as a client does, on the
 * Minecraft and Forge stand-in in stubs/. Not part of the mod jar.
 */
public final class Launcher {

    public final Path gameDir;
    public final FMLJavaModLoadingContext context;
    /**
     * One entry per tab of CreativeModeTabs.ALL, kept in that order because the map preserves
     * insertion order; each list is what the tab contents event collected for that tab.
     */
    public final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> tabContents = new LinkedHashMap<>();

    private Launcher(Path gameDir, FMLJavaModLoadingContext context) {
        this.gameDir = gameDir;
        this.context = context;
    }

    public static void main(String[] args) throws Exception {
        Launcher launcher = launch(Path.of(args.length > 0 ? args[0] : "run"));
        System.out.println("Registered enchantments:");
        for (ResourceLocation id : ForgeRegistries.ENCHANTMENTS.getKeys()) {
            // Only ids in the mod's own namespace are printed, though the registry also holds
            // entries from other namespaces.
            if (id.m_135827_().equals(BowEnchants.MODID)) {
                System.out.println("  " + id + ", max level " + ForgeRegistries.ENCHANTMENTS.getValue(id).m_6586_());
            }
        }
        for (ModConfig config : launcher.context.getConfigs()) {
            System.out.println("Config: " + launcher.configFile(config).toAbsolutePath());
        }
        launcher.tabContents.forEach((tab, items) -> {
            System.out.println("Creative tab " + tab + ": " + items.size() + " new items");
            items.forEach(item -> System.out.println("  " + item));
        });
    }

    public static Launcher launch(Path gameDir) throws Exception {
        Bootstrap.bootStrap();
        Class<?> modClass = BowEnchants.class;
        // The mod id is read from the @Mod annotation, so it is the same id that the subscriber
        // check below compares against.
        String modId = modClass.getAnnotation(Mod.class).value();
        ModList.get().add(modId);

        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modId);
        // The context is made current before the mod's constructor runs, so a lookup of the
        // current context during construction finds this one and its mod bus.
        FMLJavaModLoadingContext.setCurrent(context);
        modClass.getConstructor().newInstance();
        IEventBus modBus = context.getModEventBus();

        // Only nested classes of BowEnchantsEvents are scanned. A class is registered when its
        // annotation names this mod and includes Dist.CLIENT, and it goes to the mod bus or the
        // game-wide bus, as its bus() says.
        for (Class<?> subscriber : BowEnchantsEvents.class.getDeclaredClasses()) {
            Mod.EventBusSubscriber annotation = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
            if (annotation != null && annotation.modid().equals(modId) && List.of(annotation.value()).contains(Dist.CLIENT)) {
                (annotation.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(subscriber);
            }
        }

        // Each registry gets its own RegisterEvent, posted in this fixed order and before any
        // config is loaded.
        for (IForgeRegistry<?> registry : List.<IForgeRegistry<?>>of(ForgeRegistries.ENCHANTMENTS, ForgeRegistries.ITEMS,
                ForgeRegistries.ATTRIBUTES, ForgeRegistries.ENTITY_TYPES)) {
            modBus.post(new RegisterEvent(registry));
        }

        Launcher launcher = new Launcher(gameDir, context);
        // Configs are read before client setup, so setup work and every later event see the values
        // loaded from the files.
        launcher.loadConfigs();

        // post hands back the event, so work queued by setup handlers runs here, before the tab
        // contents are built.
        modBus.post(new FMLClientSetupEvent()).runEnqueuedWork();

        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.ALL) {
            launcher.tabContents.put(tab, modBus.post(new BuildCreativeModeTabContentsEvent(tab)).getEntries());
        }
        return launcher;
    }

    /** Loads each config the mod registered from its file in the game dir's config folder. */
    public void loadConfigs() throws Exception {
        for (ModConfig config : context.getConfigs()) {
            config.spec().load(configFile(config));
        }
    }

    /**
     * main and loadConfigs both resolve paths through this, so the path printed is the path read:
     * gameDir/config/ plus the config's file name.
     */
    public Path configFile(ModConfig config) {
        return gameDir.resolve("config").resolve(config.fileName());
    }
}
