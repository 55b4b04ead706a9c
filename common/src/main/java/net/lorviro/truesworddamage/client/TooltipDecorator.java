package net.lorviro.truesworddamage.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.lorviro.truesworddamage.config.Config;
import net.lorviro.truesworddamage.hash.ComponentHasher;
import net.lorviro.truesworddamage.profile.DamageProfile;
import net.lorviro.truesworddamage.profile.ProfileDerivation;
import net.lorviro.truesworddamage.profile.ProfileKey;
import net.lorviro.truesworddamage.profile.ProfileRow;
import net.lorviro.truesworddamage.profile.TargetCategory;

/**
 * Renders a stack's synced profile into its tooltip.
 *
 * <p>Rows come from {@link ProfileDerivation#derive}; no state is held between calls.
 *
 * <h2>Where the damage line goes</h2>
 * When the config asks for it and a row states a damage figure, vanilla's attack damage line is
 * <em>replaced in place</em> by the rendered rows. Otherwise the rows are appended.
 */
public final class TooltipDecorator {
	private TooltipDecorator() {}

	/**
	 * @param lines the mutable tooltip accumulated so far; appended to here
	 */
	public static void decorate(ItemStack stack, HolderLookup.Provider registries, List<Component> lines) {
		if (stack.isEmpty()) {
			return;
		}

		// The key must match the one the profile was synced under, or the lookup misses and the
		// tooltip is left unchanged.
		ProfileKey key = ComponentHasher.keyFor(stack, registries);
		DamageProfile profile = ClientProfileStore.get(key).orElse(null);
		if (profile == null) {
			return; // nothing synced for this stack
		}

		List<ProfileRow> rows = ProfileDerivation.derive(profile, Config.get().deviationThreshold());
		if (rows.isEmpty()) {
			return;
		}

		// The attribute line is searched for only when replacing is enabled and some row states a
		// figure; -1 means the rows are appended.
		int vanillaLine = Config.get().replaceVanillaDamageLine() && statesADamageFigure(rows)
			? indexOfVanillaAttackDamage(lines)
			: -1;
		boolean replaces = vanillaLine >= 0;

		List<Component> rendered = new ArrayList<>(rows.size());
		for (ProfileRow row : rows) {
			rendered.add(render(row, replaces));
		}

		// Overwrite rather than append, so the vanilla figure does not contradict ours.
		if (replaces) {
			// The rows take the vanilla line's place. With the vanilla line at index 3 and three
			// rows, the rows fill 3 to 5 and each later line moves down two.
			lines.remove(vanillaLine);
			lines.addAll(vanillaLine, rendered);
		} else {
			lines.addAll(rendered);
		}
	}

	/**
	 * Whether any row takes the place of the figure a vanilla damage line quotes: a baseline or an
	 * instant kill.
	 */
	private static boolean statesADamageFigure(List<ProfileRow> rows) {
		// Category, armour-bypass and observed rows alone never replace the vanilla line, because
		// its figure would vanish with nothing in its place.
		return rows.stream().anyMatch(row -> row instanceof ProfileRow.Baseline || row instanceof ProfileRow.InstantKill);
	}

	static int indexOfVanillaAttackDamage(List<Component> lines) {
		return indexOfAttributeLine(lines, Attributes.ATTACK_DAMAGE.value().getDescriptionId());
	}

	/**
	 * The index of the first line that describes the named attribute, or {@code -1}.
	 *
	 * <p>Matching is done on the attribute's description id carried as a translatable argument, not
	 * on translated text, so it does not depend on the locale.
	 */
	static int indexOfAttributeLine(List<Component> lines, String attributeDescriptionId) {
		for (int i = 0; i < lines.size(); i++) {
			// Only the first matching line is replaced; any later ones stay.
			if (describesAttribute(lines.get(i), attributeDescriptionId)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Whether this component, or any of its siblings, is an {@code attribute.modifier.*} line with an
	 * argument translating {@code attributeKey}.
	 *
	 * <p>A line that does not carry the reference is not recognized, and the caller leaves vanilla's
	 * line standing.
	 */
	private static boolean describesAttribute(Component component, String attributeKey) {
		if (component.getContents() instanceof TranslatableContents translatable) {
			if (translatable.getKey().startsWith("attribute.modifier.")) {
				for (Object argument : translatable.getArgs()) {
					if (argument instanceof Component nested
						&& nested.getContents() instanceof TranslatableContents inner
						&& inner.getKey().equals(attributeKey)) {
						return true;
					}
				}
			}
		}

		// Siblings are searched recursively, since the attribute reference may sit in an appended
		// part rather than the root component.
		for (Component sibling : component.getSiblings()) {
			if (describesAttribute(sibling, attributeKey)) {
				return true;
			}
		}
		return false;
	}

	private static Component render(ProfileRow row, boolean inPlace) {
		return switch (row) {
			// The baseline line uses vanilla's own phrasing and indent, so it reads like the line it
			// replaces.
			case ProfileRow.Baseline baseline -> CommonComponents.space()
				.append(Component.translatable(
					"attribute.modifier.equals.0",
					ItemAttributeModifiers.ATTRIBUTE_MODIFIER_FORMAT.format(baseline.damage()),
					Component.translatable(Attributes.ATTACK_DAMAGE.value().getDescriptionId())
				))
				.withStyle(ChatFormatting.DARK_GREEN);

			case ProfileRow.Category category -> indent(inPlace, Component.translatable(
				"tooltip.truesworddamage.vs_category",
				Component.translatable(categoryKey(category.category())),
				format(category.damage())
			).withStyle(ChatFormatting.GRAY));

			case ProfileRow.InstantKill ignored -> indent(inPlace, Component.translatable("tooltip.truesworddamage.instant_kill")
				.withStyle(ChatFormatting.LIGHT_PURPLE));

			case ProfileRow.BypassesArmor ignored -> indent(inPlace, Component.translatable("tooltip.truesworddamage.bypasses_armor")
				.withStyle(ChatFormatting.AQUA));

			case ProfileRow.Observed observed -> indent(inPlace, Component.translatable("tooltip.truesworddamage.observed", format(observed.damage()))
				.withStyle(ChatFormatting.GOLD));
		};
	}

	/**
	 * The indent applies only when replacing, so the rows line up with vanilla's indented
	 * attribute lines.
	 */
	private static Component indent(boolean inPlace, Component line) {
		return inPlace ? CommonComponents.space().append(line) : line;
	}

	/**
	 * One translation key per category.
	 */
	static String categoryKey(TargetCategory category) {
		// Locale.ROOT keeps the key the same under any default locale; a constant named ABC_DEF
		// becomes "tooltip.truesworddamage.category.abc_def".
		return "tooltip.truesworddamage.category." + category.name().toLowerCase(Locale.ROOT);
	}

	static String format(float damage) {
		// Whole values drop the decimal and others keep one place with a dot in every locale: 7.0
		// gives "7", 6.5 gives "6.5", and 7.04 gives "7.0".
		if (damage == Math.rint(damage)) {
			return String.valueOf((long) damage);
		}
		return String.format(Locale.ROOT, "%.1f", damage);
	}
}
