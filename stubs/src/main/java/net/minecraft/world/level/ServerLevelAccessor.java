// Stand-in for Minecraft's ServerLevelAccessor: a server-side level handed to spawn setup.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel m_6018_();
}
