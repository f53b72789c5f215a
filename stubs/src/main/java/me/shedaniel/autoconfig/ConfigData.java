package me.shedaniel.autoconfig;

/** Stand-in for Cloth Config's ConfigData: marks a config class. */
public interface ConfigData {
}
