// Stand-in for Mojang authlib's com.mojang.authlib.GameProfile.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
