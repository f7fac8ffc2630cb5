/*
 * Runs the ritual against a TestGame server from end to end. It covers chalk and candle placement,
 * opening the selection, a full ritual timed tick by tick, a queued revive for an offline target
 * surviving a restart, each refusal message, each way a running ritual is interrupted or fails,
 * and stopping the server mid-ritual. A fresh server is started before each test and stopped after
 * it.
 */
package de.selrivik.better_revive_x_holy_ritual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import de.selrivik.better_revive.api.BetterReviveApi;
import de.selrivik.better_revive.api.PermanentReviveRequest;
import de.selrivik.better_revive_x_holy_ritual.block.HolyCandleBlock;
import de.selrivik.better_revive_x_holy_ritual.block.RitualMarkBlock;
import de.selrivik.better_revive_x_holy_ritual.client.RitualSelectionScreen;
import de.selrivik.better_revive_x_holy_ritual.content.ModBlocks;
import de.selrivik.better_revive_x_holy_ritual.content.ModItems;
import de.selrivik.better_revive_x_holy_ritual.ritual.RitualManager;
import de.selrivik.better_revive_x_holy_ritual.ritual.RitualPattern;
import de.selrivik.better_revive_x_holy_ritual.sound.ModSounds;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RitualTest {
    /**
     * The same candle position the shared helper builds its ritual around.
     */
    private static final BlockPos CANDLE = TestGame.CANDLE;

    @TempDir
    Path world;
    private TestGame game;

    @BeforeEach
    void start() {
        game = new TestGame(world);
    }

    @AfterEach
    void stop() {
        game.server.stopServer();
    }

    @Test
    void chalkDrawsConnectedMarksAndFlintLightsTheGlowingCandle() {
        // Three stone blocks in a row at y 63 give the chalk something to draw on.
        for (int x = -1; x <= 1; x++) {
            game.level.setBlock(new BlockPos(x, 63, 0), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        }
        game.hold(game.helper, ModItems.WHITE_CHALK.get(), 5);
        game.helper.useItemOn(new BlockPos(-1, 63, 0), Direction.UP);
        game.helper.useItemOn(new BlockPos(1, 63, 0), Direction.UP);
        // A click on the north face fails and uses no chalk, so only two of the five chalk are
        // used.
        game.helper.useItemOn(new BlockPos(0, 63, 0), Direction.NORTH);
        assertEquals(3, game.helper.getMainHandItem().getCount());
        BlockState left = game.level.getBlockState(new BlockPos(-1, 64, 0));
        // With the middle still empty, the left mark has no neighbour to the east.
        assertFalse(left.getValue(RitualMarkBlock.EAST));
        // Filling the middle connects all three: the new mark's own flags come from
        // connectedState, and the outer marks update theirs through updateShape.
        game.helper.useItemOn(new BlockPos(0, 63, 0), Direction.UP);
        assertTrue(game.level.getBlockState(new BlockPos(0, 64, 0)).getValue(RitualMarkBlock.EAST));
        assertTrue(game.level.getBlockState(new BlockPos(-1, 64, 0)).getValue(RitualMarkBlock.EAST));
        assertTrue(game.level.getBlockState(new BlockPos(1, 64, 0)).getValue(RitualMarkBlock.WEST));
        // The side click placed nothing next to the block either.
        assertTrue(game.level.getBlockState(new BlockPos(0, 63, -1)).isAir());

        game.hold(game.helper, ModItems.HOLY_CANDLE.get(), 2);
        // The candle is placed by clicking the top of the middle mark, so it lands at y 65.
        game.helper.useItemOn(new BlockPos(0, 64, 0), Direction.UP);
        BlockState candle = game.level.getBlockState(new BlockPos(0, 65, 0));
        assertTrue(candle.is(ModBlocks.HOLY_CANDLE.get()) && !candle.getValue(HolyCandleBlock.LIT));
        // An unlit candle gives off no light, and once lit it gives off 12.
        assertEquals(0, candle.getLightEmission());
        game.hold(game.helper, Items.FLINT_AND_STEEL, 1);
        game.helper.useItemOn(new BlockPos(0, 65, 0), Direction.UP);
        assertEquals(12, game.level.getBlockState(new BlockPos(0, 65, 0)).getLightEmission());
    }

    @Test
    void usingTheLitCandleOpensTheSelectionOnTheClient() {
        TestGame.buildRitual(game.level, CANDLE);
        // A recorded dead player means the candidate list is not empty, so the screen opens
        // instead of the "no one to revive" message.
        game.dead("Lost_Soul");
        game.hold(game.helper, null, 0);
        game.helper.useItemOn(CANDLE, Direction.UP);
        assertInstanceOf(RitualSelectionScreen.class, Minecraft.getInstance().screen);
    }

    @Test
    void aWholeRitualRevivesTheTargetAtTheCandle() {
        TestGame.buildRitual(game.level, CANDLE);
        ServerPlayer target = game.join("Lost_Soul", 40.5D, 64.0D, 40.5D);
        BetterReviveApi.permanentDeaths().recordPermanentDeath(target.getUUID(), "Lost_Soul");
        // The target is online but far away, so it receives the start message and is then moved to
        // the candle.
        RitualManager.start(game.helper, CANDLE, target.getUUID());
        assertEquals("Helper has begun a ritual to revive Lost_Soul.", TestGame.last(target));
        assertTrue(game.level.playedSounds.contains(ModSounds.ritualChant()));
        // After 262 ticks the end rod particles are showing but no entity exists yet. The next
        // tick adds a lightning bolt that only looks like one.
        game.tick(262);
        assertTrue(game.level.sentParticles.contains(ParticleTypes.END_ROD));
        assertTrue(game.level.entities.isEmpty());
        game.tick(1);
        assertTrue(((LightningBolt) game.level.entities.get(0)).isVisualOnly());
        // Through tick 292 the candle still stands. Tick 293 revives the target at the centre of
        // the candle block, clears its permanent death, removes the candle and every mark, and
        // plays the totem sound.
        game.tick(29);
        assertTrue(game.level.getBlockState(CANDLE).is(ModBlocks.HOLY_CANDLE.get()));
        game.tick(1);
        assertEquals("The ritual has restored Lost_Soul to life.", TestGame.last(game.helper));
        // The target stands at the candle's x and z plus 0.5, on the candle's y.
        assertEquals(List.of(CANDLE.getX() + 0.5D, (double) CANDLE.getY(), CANDLE.getZ() + 0.5D),
                List.of(target.getX(), target.getY(), target.getZ()));
        assertFalse(BetterReviveApi.permanentDeaths().isPermanentlyDead(target.getUUID()));
        assertTrue(game.level.getBlockState(CANDLE).isAir());
        RitualPattern.markPositions(CANDLE).forEach(mark -> assertTrue(game.level.getBlockState(mark).isAir()));
        assertTrue(game.level.playedSounds.contains(SoundEvents.TOTEM_USE));
    }

    @Test
    void aQueuedReviveKeepsItsArrivalEffectsOverARestart() throws Exception {
        // The target never joins, so after the full 293 ticks the revive is only queued for their
        // next login.
        TestGame.buildRitual(game.level, CANDLE);
        UUID target = game.dead("Lost_Soul");
        RitualManager.start(game.helper, CANDLE, target);
        game.tick(293);
        assertEquals("Lost_Soul will be revived on their next login.", TestGame.last(game.helper));
        assertTrue(BetterReviveApi.permanentDeaths().hasPendingRevive(target));
        game.server.stopServer();
        // The arrival effects are saved in the world's data folder, and the file names the queued
        // target.
        Path saved = world.resolve("data/better_revive_x_holy_ritual/arrival_effects.json");
        assertTrue(Files.readString(saved).contains(target.toString()));

        game = new TestGame(world);
        // After the restart the target logs in with the same UUID. One tick later they are revived
        // at the candle, but the large smoke only appears on the tick after that.
        game.tick(3);
        ServerPlayer arrived = new ServerPlayer(game.level, new GameProfile(target, "Lost_Soul"));
        game.server.getPlayerList().placeNewPlayer(arrived);
        game.tick(1);
        assertFalse(BetterReviveApi.permanentDeaths().isPermanentlyDead(target));
        assertEquals(CANDLE.getX() + 0.5D, arrived.getX());
        assertFalse(game.level.sentParticles.contains(ParticleTypes.LARGE_SMOKE));
        game.tick(1);
        assertTrue(game.level.sentParticles.contains(ParticleTypes.LARGE_SMOKE));
        assertTrue(game.level.playedSounds.contains(SoundEvents.TOTEM_USE));
        game.server.stopServer();
        // Once the arrival has played, the saved list is empty.
        assertEquals("{\"players\":[]}", Files.readString(saved));
        // Starts a new server because the teardown stops one after each test.
        game = new TestGame(world);
    }

    @Test
    void openSelectionAndStartRefuseEveryFailedCheck() {
        TestGame.buildRitual(game.level, CANDLE);
        // Far joins far from the candle, so the selection is refused before any other check.
        ServerPlayer far = game.join("Far", 8.6D, 64.5D, 0.5D);
        RitualManager.openSelection(far, CANDLE);
        assertEquals("You are too far from the candle.", TestGame.last(far));

        // Players already awaiting a revive are no candidates.
        BetterReviveApi.permanentDeaths().players(game.server).forEach(dead -> BetterReviveApi.permanentDeaths().revive(
                PermanentReviveRequest.builder(game.server, dead.playerId(), Level.OVERWORLD, new BlockPos(99, 64, 99)).build()));
        // Every recorded dead player now already has a revive pending, so no candidate remains.
        RitualManager.openSelection(game.helper, CANDLE);
        assertEquals("There is no one to revive.", TestGame.last(game.helper));
        // A random UUID was never recorded as permanently dead, so starting a ritual for it is
        // refused.
        UUID alive = UUID.randomUUID();
        RitualManager.start(game.helper, CANDLE, alive);
        assertEquals("That player can no longer be revived.", TestGame.last(game.helper));

        UUID target = game.dead("Lost_Soul");
        RitualManager.start(game.helper, CANDLE, target);
        // While a ritual runs at this candle, both opening the selection and a second start are
        // refused, and no screen opens.
        RitualManager.openSelection(game.helper, CANDLE);
        assertEquals("A ritual is already running here.", TestGame.last(game.helper));
        RitualManager.start(game.helper, CANDLE, target);
        assertEquals("A ritual is already running here.", TestGame.last(game.helper));
        assertNull(Minecraft.getInstance().screen);

        BlockPos other = new BlockPos(20, 64, 0);
        TestGame.buildRitual(game.level, other);
        // Removing one block of the second pattern makes both opening the selection and starting a
        // ritual report it incomplete.
        game.level.setBlock(other.offset(-1, 0, -2), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        ServerPlayer near = game.join("Near", 20.5D, 64.0D, 4.5D);
        RitualManager.openSelection(near, other);
        assertEquals("The ritual pattern is incomplete.", TestGame.last(near));
        RitualManager.start(near, other, target);
        assertEquals("The ritual pattern is incomplete.", TestGame.last(near));

        // The 3,000th tick of the next day is outside Night and Midnight. The pattern is still
        // broken, yet the time refusal comes back, so start checks the time before the pattern,
        // and the candle stays unlit.
        game.level.setDayTime(24_000L + 3_000L);
        RitualManager.start(near, other, target);
        assertEquals("The ritual can only be held at: Night, Midnight", TestGame.last(near));
        assertFalse(game.level.getBlockState(other).getValue(HolyCandleBlock.LIT));
    }

    @Test
    void aRitualIsInterruptedByTimeABrokenPatternOrAnUnloadedDimension() {
        TestGame.buildRitual(game.level, CANDLE);
        RitualManager.start(game.helper, CANDLE, game.dead("A"));
        // Ten ticks into the ritual the time moves to 23,000, past the end of Midnight. On the
        // next tick the ritual stops, the candle goes out and the chant is stopped with a
        // stop-sound packet.
        game.tick(10);
        game.level.setDayTime(23_000L);
        game.tick(1);
        assertEquals("The ritual was interrupted: the time has passed.", TestGame.last(game.helper));
        assertFalse(game.level.getBlockState(CANDLE).getValue(HolyCandleBlock.LIT));
        assertInstanceOf(ClientboundStopSoundPacket.class, game.helper.connection.sentPackets.get(0));

        game.level.setDayTime(14_000L);
        // A fresh pattern at night. Removing a block three south of the candle interrupts the
        // ritual on the very next tick.
        TestGame.buildRitual(game.level, CANDLE);
        RitualManager.start(game.helper, CANDLE, game.dead("B"));
        game.level.setBlock(CANDLE.south(3), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        game.tick(1);
        assertEquals("The ritual was interrupted.", TestGame.last(game.helper));
        assertFalse(game.level.getBlockState(CANDLE).getValue(HolyCandleBlock.LIT));

        // A ritual held in the Nether ends as soon as that dimension is unloaded. The only chat
        // line is the interruption, and the target stays permanently dead.
        ServerLevel nether = game.server.getLevel(Level.NETHER);
        TestGame.buildRitual(nether, CANDLE);
        game.helper.teleportTo(nether, 2.5D, 64.0D, 5.5D);
        UUID target = game.dead("C");
        RitualManager.start(game.helper, CANDLE, target);
        game.server.unloadLevel(Level.NETHER);
        game.helper.systemMessages.clear();
        game.tick(293);
        assertEquals(List.of("The ritual was interrupted."), TestGame.chat(game.helper));
        assertTrue(BetterReviveApi.permanentDeaths().isPermanentlyDead(target));
    }

    @Test
    void aFailedReviveRestoresTheRitualWithTheCandleOut() {
        TestGame.buildRitual(game.level, CANDLE);
        // Takes a snapshot of every mark's state before the ritual, to compare after the failure.
        List<BlockState> marks = RitualPattern.markPositions(CANDLE).stream().map(game.level::getBlockState).toList();
        UUID target = game.dead("Lost_Soul");
        RitualManager.start(game.helper, CANDLE, target);
        // Stone above the candle blocks the arrival spot, so the revive fails as OBSTRUCTED. The
        // marks are restored exactly as they were, the candle is put out and the target stays
        // dead.
        game.level.setBlock(CANDLE.above(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        game.tick(293);
        assertEquals("The ritual failed: OBSTRUCTED", TestGame.last(game.helper));
        assertEquals(marks, RitualPattern.markPositions(CANDLE).stream().map(game.level::getBlockState).toList());
        assertFalse(game.level.getBlockState(CANDLE).getValue(HolyCandleBlock.LIT));
        assertTrue(BetterReviveApi.permanentDeaths().isPermanentlyDead(target));
    }

    @Test
    void stoppingTheServerDropsActiveRituals() {
        TestGame.buildRitual(game.level, CANDLE);
        UUID target = game.dead("Lost_Soul");
        RitualManager.start(game.helper, CANDLE, target);
        // Stopping the server drops the running ritual. Ticking afterwards revives no one, and a
        // new start at the same candle is accepted as if nothing had been running there.
        game.server.stopServer();
        game.tick(293);
        assertTrue(BetterReviveApi.permanentDeaths().isPermanentlyDead(target));
        RitualManager.start(game.helper, CANDLE, target);
        assertEquals("Helper has begun a ritual to revive Lost_Soul.", TestGame.last(game.helper));
    }
}
