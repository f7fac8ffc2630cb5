/*
 * Registers two NeoForge game tests and supplies their bodies. The two test functions enter the
 * test-function deferred register as its holders are created, and register() later takes each
 * holder's key to bind it to one shared TestData built on an empty environment and the vanilla
 * empty structure. One test checks HolyRitualConfig.periodAt at fixed ticks of the day cycle. The
 * other places the chalk-mark cross around a candle, checks its shape and each mark's connection
 * flags, and then checks that RitualPattern.isComplete accepts it only with a lit candle and still
 * accepts it after a quarter turn.
 */
package de.selrivik.better_revive_x_holy_ritual.gametest;

import de.selrivik.better_revive_x_holy_ritual.block.HolyCandleBlock;
import de.selrivik.better_revive_x_holy_ritual.block.RitualMarkBlock;
import de.selrivik.better_revive_x_holy_ritual.config.HolyRitualConfig;
import de.selrivik.better_revive_x_holy_ritual.content.ModBlocks;
import de.selrivik.better_revive_x_holy_ritual.ritual.RitualPattern;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.FunctionGameTestInstance;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestData;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class RitualGameTests {
    /**
     * The vanilla "minecraft:empty" template is used, so the structure contributes nothing and
     * each test places every block it needs.
     */
    private static final Identifier EMPTY_STRUCTURE = Identifier.withDefaultNamespace("empty");

    /**
     * Test functions are stored under the mod's namespace; the holders below are its entries, and
     * their keys are what register() turns into test instances.
     */
    public static final DeferredRegister<Consumer<GameTestHelper>> TEST_FUNCTIONS =
            DeferredRegister.create(Registries.TEST_FUNCTION, "better_revive_x_holy_ritual");

    private static final DeferredHolder<Consumer<GameTestHelper>, Consumer<GameTestHelper>> CONNECTED_HOLLOW_CROSS =
            TEST_FUNCTIONS.register("connected_hollow_cross", () -> RitualGameTests::connectedHollowCross);

    private static final DeferredHolder<Consumer<GameTestHelper>, Consumer<GameTestHelper>> NIGHT_TIME_WINDOW =
            TEST_FUNCTIONS.register("night_time_window", () -> RitualGameTests::nightTimeWindow);

    private RitualGameTests() {
    }

    public static void register(RegisterGameTestsEvent event) {
        // AllOf over an empty list adds no environment conditions, so tests run in the level as it
        // is.
        Holder<TestEnvironmentDefinition<?>> environment = event.registerEnvironment(
                id("environment"),
                new TestEnvironmentDefinition.AllOf(List.of())
        );
        // Both tests share this data: a 100-tick timeout, no setup ticks, and the required flag
        // set, so a failure counts against the run.
        TestData<Holder<TestEnvironmentDefinition<?>>> data =
                new TestData<>(environment, EMPTY_STRUCTURE, 100, 0, true);

        ResourceKey<Consumer<GameTestHelper>> functionKey = CONNECTED_HOLLOW_CROSS.getKey();
        // Each test is registered under the same identifier as its function.
        event.registerTest(functionKey.identifier(), new FunctionGameTestInstance(functionKey, data));
        ResourceKey<Consumer<GameTestHelper>> nightFunctionKey = NIGHT_TIME_WINDOW.getKey();
        event.registerTest(nightFunctionKey.identifier(), new FunctionGameTestInstance(nightFunctionKey, data));
    }

    private static void nightTimeWindow(GameTestHelper helper) {
        // Each period is checked at the tick where it begins, so an off-by-one boundary in
        // periodAt fails here. SUNRISE is expected both at 0 and at 23000, so sunrise spans the
        // wrap from the end of one day into the start of the next.
        helper.assertTrue(HolyRitualConfig.periodAt(0L) == HolyRitualConfig.TimePeriod.SUNRISE,
                "Tick zero was not classified as sunrise");
        helper.assertTrue(HolyRitualConfig.periodAt(1_000L) == HolyRitualConfig.TimePeriod.DAY,
                "The day period did not begin at tick 1000");
        helper.assertTrue(HolyRitualConfig.periodAt(6_000L) == HolyRitualConfig.TimePeriod.NOON,
                "The noon period did not begin at tick 6000");
        helper.assertTrue(HolyRitualConfig.periodAt(12_000L) == HolyRitualConfig.TimePeriod.SUNSET,
                "Sunset did not begin at tick 12000");
        helper.assertTrue(HolyRitualConfig.periodAt(13_000L) == HolyRitualConfig.TimePeriod.NIGHT,
                "Night did not begin at tick 13000");
        helper.assertTrue(HolyRitualConfig.periodAt(18_000L) == HolyRitualConfig.TimePeriod.MIDNIGHT,
                "Midnight did not begin at tick 18000");
        helper.assertTrue(HolyRitualConfig.periodAt(23_000L) == HolyRitualConfig.TimePeriod.SUNRISE,
                "Sunrise did not begin at tick 23000");
        // 37000 minus one 24000-tick day is 13000, the start of night, so periodAt must reduce the
        // tick modulo the day length rather than read the raw value.
        helper.assertTrue(HolyRitualConfig.periodAt(37_000L) == HolyRitualConfig.TimePeriod.NIGHT,
                "The configured periods did not repeat on the next day");
        helper.succeed();
    }

    private static void connectedHollowCross(GameTestHelper helper) {
        // The center sits one block up at relative (4, 1, 4), leaving y = 0 for the stone floor
        // placed below it and below each mark.
        BlockPos center = new BlockPos(4, 1, 4);

        // Stone goes in first under the candle spot and every mark position, giving each block
        // placed later something to stand on.
        helper.setBlock(center.below(), Blocks.STONE);
        for (BlockPos markPos : RitualPattern.markPositions(center)) {
            helper.setBlock(markPos.below(), Blocks.STONE);
        }
        RitualMarkBlock markBlock = ModBlocks.RITUAL_MARK.get();
        // Marks are written through the level at absolute coordinates with the state from
        // connectedState, so each mark's connection flags are computed from the level at placement
        // time instead of being the plain default state.
        for (BlockPos markPos : RitualPattern.markPositions(center)) {
            BlockPos absolute = helper.absolutePos(markPos);
            helper.getLevel().setBlock(absolute,
                    markBlock.connectedState(helper.getLevel(), absolute),
                    Block.UPDATE_ALL);
        }

        List<BlockPos> marks = RitualPattern.markPositions(center);
        // The pattern is expected to hold exactly 18 positions; the list is fetched again so it
        // can be reused for the rotation step.
        helper.assertTrue(marks.size() == 18,
                "The outlined cross does not contain exactly 18 chalk marks");
        int minX = marks.stream().mapToInt(Vec3i::getX).min().orElseThrow();
        int maxX = marks.stream().mapToInt(Vec3i::getX).max().orElseThrow();
        int minZ = marks.stream().mapToInt(Vec3i::getZ).min().orElseThrow();
        int maxZ = marks.stream().mapToInt(Vec3i::getZ).max().orElseThrow();
        // Width is max minus min plus one on each axis, so the cross must span 5 blocks in X and 6
        // in Z.
        helper.assertTrue(maxX - minX + 1 == 5 && maxZ - minZ + 1 == 6,
                "The outlined cross footprint is not five by six blocks");
        // The four blocks next to the candle must be air, proving the cross is an outline and not
        // filled.
        helper.assertTrue(helper.getBlockState(center.north()).isAir()
                        && helper.getBlockState(center.east()).isAir()
                        && helper.getBlockState(center.south()).isAir()
                        && helper.getBlockState(center.west()).isAir(),
                "The inside of the outlined cross was not left open");

        // The default candle state is expected to be unlit, so the completed outline alone must
        // not satisfy isComplete.
        helper.setBlock(center, ModBlocks.HOLY_CANDLE.get());
        BlockPos absoluteCenter = helper.absolutePos(center);
        helper.assertTrue(!RitualPattern.isComplete(helper.getLevel(), absoluteCenter),
                "An unlit holy candle incorrectly activated the ritual");
        helper.setBlock(center, ModBlocks.HOLY_CANDLE.get().defaultBlockState()
                .setValue(HolyCandleBlock.LIT, true));
        helper.assertTrue(RitualPattern.isComplete(helper.getLevel(), absoluteCenter),
                "The hollow eighteen-mark cross around the candle was not recognized");
        // With a 6-block Z span, one arm is longer; a mark three blocks south and air three blocks
        // north means the long arm points south, so the cross covers Z offsets -2 to +3 and X
        // offsets -2 to +2.
        helper.assertTrue(helper.getBlockState(center.north(3)).isAir()
                        && helper.getBlockState(center.south(3)).is(ModBlocks.RITUAL_MARK.get()),
                "The cross does not have a short upper and long lower arm");

        // The mark two blocks north is the tip of the upper arm, so it joins only its east and
        // west neighbours along that edge.
        BlockState outerNorth = helper.getBlockState(center.north(2));
        helper.assertTrue(outerNorth.getValue(RitualMarkBlock.EAST)
                        && outerNorth.getValue(RitualMarkBlock.WEST)
                        && !outerNorth.getValue(RitualMarkBlock.NORTH)
                        && !outerNorth.getValue(RitualMarkBlock.SOUTH),
                "The top edge of the outlined cross has incorrect connections");

        // At offset (-1, -2) the outline turns from the top edge down the west side of the upper
        // arm, so it must join east and south.
        BlockState topLeftCorner = helper.getBlockState(center.offset(-1, 0, -2));
        helper.assertTrue(topLeftCorner.getValue(RitualMarkBlock.EAST)
                        && topLeftCorner.getValue(RitualMarkBlock.SOUTH),
                "The top-left outline corner is not connected");
        // At offset (-1, -1) the outline turns outward toward the west arm, so it joins only north
        // and west.
        BlockState innerTopLeftCorner = helper.getBlockState(center.offset(-1, 0, -1));
        helper.assertTrue(innerTopLeftCorner.getValue(RitualMarkBlock.NORTH)
                        && innerTopLeftCorner.getValue(RitualMarkBlock.WEST)
                        && !innerTopLeftCorner.getValue(RitualMarkBlock.EAST)
                        && !innerTopLeftCorner.getValue(RitualMarkBlock.SOUTH),
                "The inner top-left outline corner has incorrect connections");

        // The marks are cleared before the rotated copy is built; the stone under the old
        // positions is left in place.
        for (BlockPos markPos : marks) {
            helper.setBlock(markPos, Blocks.AIR);
        }
        // Rotate the pattern a quarter turn around the candle
        List<BlockPos> rotatedMarks = marks.stream().map(pos -> {
            // Offsets relative to the center map from (x, z) to (-z, x). For example, the upper
            // tip at (0, -2) moves to (2, 0), so the short arm then points east and the footprint
            // becomes 6 by 5.
            int x = pos.getX() - center.getX();
            int z = pos.getZ() - center.getZ();
            return center.offset(-z, 0, x);
        }).toList();
        for (BlockPos markPos : rotatedMarks) {
            // Rotated positions mostly fall outside the original floor, so each gets new stone
            // before its mark is placed.
            helper.setBlock(markPos.below(), Blocks.STONE);
            BlockPos absolute = helper.absolutePos(markPos);
            helper.getLevel().setBlock(absolute,
                    markBlock.connectedState(helper.getLevel(), absolute),
                    Block.UPDATE_ALL);
        }
        // isComplete must accept the quarter-turned layout as well as the original orientation.
        helper.assertTrue(RitualPattern.isComplete(helper.getLevel(), absoluteCenter),
                "The five-by-six cross was not recognized after rotation");
        helper.succeed();
    }

    /**
     * Builds identifiers in the mod's namespace; here it only names the test environment.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("better_revive_x_holy_ritual", path);
    }
}
