// Stand-in for the Fabric loader: the side a class is meant for.
package net.fabricmc.api;

public enum EnvType {
    CLIENT
}
