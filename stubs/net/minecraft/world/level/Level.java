// Stand-in for Minecraft's Level (stubs/, not the game's code): a client or server side, its game
// time and random source, and the entities added to it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class Level {

    public final RandomSource f_46441_ = new RandomSource(System.nanoTime());
    private final boolean clientSide;
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    /** isClientSide */
    public boolean m_5776_() {
        return clientSide;
    }

    /** game time */
    public long m_46467_() {
        return gameTime;
    }

    /** Host: adds an entity, posting EntityJoinLevelEvent as Forge does. */
    public void addFreshEntity(Entity entity) {
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
        entities.add(entity);
    }

    /** Host: the entities added so far, in order. */
    public List<Entity> getEntities() {
        return entities;
    }

    /** Host: one game tick, the game time going up one before the entities tick. */
    public void tick() {
        ++gameTime;
        for (Entity entity : List.copyOf(entities)) {
            entity.tick();
        }
    }
}
