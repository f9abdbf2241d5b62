package net.minecraft.world.entity;

/** Stand-in for the equipment slots of a living entity. */
public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}
