// Stand-in for the loader (not the real one): the side this run is; the stand-in runs as a client with its own server.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;
}
