/*
 * Client-only Mixin that injects an empty handler at the tail of the constructors of
 * CreateWorldScreen's inner GameTab class. The handler has no body, so applying it adds no
 * behavior.
 */
package me.quadenia.modpackutilities.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(targets = "net.minecraft.client.gui.screens.worldselection.CreateWorldScreen$GameTab")
public class CreateWorldScreenMixin {

    @Inject(method = "<init>", at = @At("TAIL"))
    private void onInit(CallbackInfo info) {
    }
}
