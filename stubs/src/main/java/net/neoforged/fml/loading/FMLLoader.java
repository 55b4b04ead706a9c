// Stand-in for FML's net.neoforged.fml.loading.FMLLoader (plain, written from its callers).
package net.neoforged.fml.loading;

public final class FMLLoader {
    private static final FMLLoader CURRENT = new FMLLoader();

    private FMLLoader() {
    }

    public static FMLLoader getCurrent() {
        return CURRENT;
    }

    /** From the system property fml.production (default false: a development run). */
    public boolean isProduction() {
        return Boolean.getBoolean("fml.production");
    }
}
