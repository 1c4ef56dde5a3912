/*
 * Anvil enchanting settings live in mutable static fields, read from and written to a UTF-8
 * properties file under a relative config directory. load() writes the current field values out
 * through save() when the file is absent; otherwise it overlays only the keys present, so absent
 * keys keep their field values. Integer keys are clamped to at least 1.
 * getEffectiveMaxEnchantmentLevel combines the loaded cap with a vanilla maximum supplied by the
 * caller.
 */
package com.valvitec.wenxingtools.config;

import com.valvitec.wenxingtools.ValvitecTools;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

public class ModConfig
{
    // 是否允许任何物品使用铁砧附魔
    public static boolean allowAnyEnchantment = true;

    // 是否启用原版附魔等级叠加机制（如原版铁砧相同等级附魔+1级）
    public static boolean allowVanillaLevelStacking = true;

    // 是否启用自定义附魔等级叠加（如：4+4=8，取代原版的4+4=5）
    public static boolean allowLevelStacking = false;

    // 自定义附魔最大等级
    public static int maxEnchantmentLevel = 6;

    // 是否使用 maxEnchantmentLevel 覆盖原版附魔最大等级
    // false: 最大等级 = max(原版最大等级, maxEnchantmentLevel)
    // true:  最大等级 = maxEnchantmentLevel
    public static boolean overrideVanillaMaxLevel = false;

    // 自定义附魔/叠加时消耗的固定经验等级
    public static int fixedExperienceCost = 1;

    private static final String CONFIG_FILE_NAME = "wenxingtools.properties";

    public static void load()
    {
        File configFile = getConfigFile();
        // On first run the file is created from the initial field values, and parsing is skipped
        // because those values are already in effect.
        if (!configFile.exists())
        {
            save();
            return;
        }

        Properties props = new Properties();
        try (InputStreamReader reader =
                     new InputStreamReader(Files.newInputStream(configFile.toPath()), StandardCharsets.UTF_8))
        {
            props.load(reader);
            // Boolean.parseBoolean yields true only for "true" in any case, so a misspelt value
            // reads as false rather than falling back to the current value.
            allowAnyEnchantment = Boolean.parseBoolean(
                    props.getProperty("allowAnyEnchantment", String.valueOf(allowAnyEnchantment)));
            allowVanillaLevelStacking = Boolean.parseBoolean(
                    props.getProperty("allowVanillaLevelStacking", String.valueOf(allowVanillaLevelStacking)));
            allowLevelStacking = Boolean.parseBoolean(
                    props.getProperty("allowLevelStacking", String.valueOf(allowLevelStacking)));
            // Values below 1 load as 1; a missing key keeps the current value.
            maxEnchantmentLevel = parseIntProperty(props, "maxEnchantmentLevel", maxEnchantmentLevel, 1, Integer.MAX_VALUE);
            overrideVanillaMaxLevel = Boolean.parseBoolean(
                    props.getProperty("overrideVanillaMaxLevel", String.valueOf(overrideVanillaMaxLevel)));
            // Like the level cap, a cost of 0 or less loads as 1.
            fixedExperienceCost = parseIntProperty(props, "fixedExperienceCost", fixedExperienceCost, 1, Integer.MAX_VALUE);
        }
        catch (IOException e)
        {
            // Properties.load reads everything before any field is assigned, and the assignments
            // cannot throw IOException, so on failure every field keeps its prior value.
            ValvitecTools.LOGGER.error("Failed to load config file", e);
        }
    }

    public static void save()
    {
        File configFile = getConfigFile();
        File configDir = configFile.getParentFile();
        // Creates the directory first so that opening the output stream below can succeed on a
        // fresh install.
        if (configDir != null && !configDir.exists())
        {
            configDir.mkdirs();
        }

        String newline = System.lineSeparator();
        StringBuilder sb = new StringBuilder();
        sb.append("# ValviTecTools 配置文件").append(newline);
        sb.append("# 编码：UTF-8").append(newline);
        sb.append(newline);

        appendConfigEntry(sb, "allowAnyEnchantment", String.valueOf(allowAnyEnchantment),
                "允许在生存模式下用铁砧为任何物品附魔");
        appendConfigEntry(sb, "allowVanillaLevelStacking", String.valueOf(allowVanillaLevelStacking),
                "启用原版附魔等级叠加机制（例如：4+4=5，同级附魔+1级）");
        appendConfigEntry(sb, "allowLevelStacking", String.valueOf(allowLevelStacking),
                "启用自定义附魔等级叠加机制（例如：4+4=8，取代原版的4+4=5）");
        appendConfigEntry(sb, "maxEnchantmentLevel", String.valueOf(maxEnchantmentLevel),
                "最大附魔等级限制（范围：1至2147483647）");
        appendConfigEntry(sb, "overrideVanillaMaxLevel", String.valueOf(overrideVanillaMaxLevel),
                "是否使用 maxEnchantmentLevel 覆盖原版附魔最大等级上限（true：按配置上限裁剪；false：按原版上限，但仍允许高于原版的配置上限）");
        appendConfigEntry(sb, "fixedExperienceCost", String.valueOf(fixedExperienceCost),
                "铁砧附魔或等级叠加的经验消耗固定值");

        // Files.newOutputStream with no options truncates an existing file, so the whole file is
        // rewritten from the string built above.
        try (OutputStreamWriter writer =
                     new OutputStreamWriter(Files.newOutputStream(configFile.toPath()), StandardCharsets.UTF_8))
        {
            writer.write(sb.toString());
        }
        catch (IOException e)
        {
            ValvitecTools.LOGGER.error("Failed to save config file", e);
        }
    }

    private static File getConfigFile()
    {
        // Resolves to config/wenxingtools.properties relative to the process working directory.
        return new File("config", CONFIG_FILE_NAME);
    }

    /**
     * With override off, vanilla 5 and cap 6 give 6, and vanilla 10 with cap 6 gives 10; with
     * override on the result is 6 in both cases.
     */
    public static int getEffectiveMaxEnchantmentLevel(int vanillaMaxLevel)
    {
        if (overrideVanillaMaxLevel)
        {
            return maxEnchantmentLevel;
        }
        return Math.max(vanillaMaxLevel, maxEnchantmentLevel);
    }

    private static void appendConfigEntry(StringBuilder sb, String key, String value, String comment)
    {
        String newline = System.lineSeparator();
        sb.append("# ").append(comment).append(newline);
        // Properties.load skips whitespace around the separator, so "key = value" reads back as
        // the plain value.
        sb.append(key).append(" = ").append(value).append(newline);
        sb.append(newline);
    }

    private static int parseIntProperty(Properties props, String key, int defaultValue, int minValue, int maxValue)
    {
        try
        {
            int value = Integer.parseInt(props.getProperty(key, String.valueOf(defaultValue)));
            // Clamps into [minValue, maxValue]: "0" with minimum 1 gives max(1, min(MAX, 0)) = 1,
            // while "abc" or a number beyond int range throws and returns defaultValue.
            return Math.max(minValue, Math.min(maxValue, value));
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }
}
