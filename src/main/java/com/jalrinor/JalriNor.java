/*
 * Boots the mod: it registers content and networking, builds one instance of each gameplay
 * handler, and connects them before any game event can arrive. Shared state lives in those single
 * instances. jobHandler and inspectorHandler are each handed to several handlers, and jobHandler
 * and randomEventHandler also go to command classes through static setters, so every path reaches
 * the same object. The constructor's order matters: registries and network first, then
 * cross-references, then Forge bus registration, so references are set before events flow. Later
 * listeners handle command registration, jumps, logout cleanup, server-start syncing from
 * RKNSavedData, and blocking placement of archive-flagged stacks.
 */
package com.jalrinor;

import com.jalrinor.block.MetalDetectorBlock;
import com.jalrinor.block.PropagandaBoardBlock;
import com.jalrinor.command.AcceptDeclineCommand;
import com.jalrinor.command.AnswerCommand;
import com.jalrinor.command.ApproveRejectCommand;
import com.jalrinor.command.ArchiveCommand;
import com.jalrinor.command.AuctionCommand;
import com.jalrinor.command.BalanceCommand;
import com.jalrinor.command.BlackMarketCommand;
import com.jalrinor.command.BugConfirmCommand;
import com.jalrinor.command.CensorCommand;
import com.jalrinor.command.DenounceCommand;
import com.jalrinor.command.ExchangeCommand;
import com.jalrinor.command.FactionCommand;
import com.jalrinor.command.FormCommand;
import com.jalrinor.command.HelpCommand;
import com.jalrinor.command.KonamiCommand;
import com.jalrinor.command.PhoneCommands;
import com.jalrinor.command.PhoneGameCommands;
import com.jalrinor.command.QuestCommand;
import com.jalrinor.command.QuizCommand;
import com.jalrinor.command.RKNGiveCommand;
import com.jalrinor.command.RKNResetCommand;
import com.jalrinor.command.ReportCommand;
import com.jalrinor.command.SellDataCommand;
import com.jalrinor.command.ShopCommand;
import com.jalrinor.command.TVCommand;
import com.jalrinor.command.TestCommand;
import com.jalrinor.command.VerdictCommand;
import com.jalrinor.command.VoteCommand;
import com.jalrinor.data.RKNSavedData;
import com.jalrinor.event.ApprovedContentHandler;
import com.jalrinor.event.BlackMarketHandler;
import com.jalrinor.event.BlockBanHandler;
import com.jalrinor.event.ChatSpyHandler;
import com.jalrinor.event.CourtHandler;
import com.jalrinor.event.CustomsHandler;
import com.jalrinor.event.DarknetHandler;
import com.jalrinor.event.DataLeakHandler;
import com.jalrinor.event.DocumentEnforcementHandler;
import com.jalrinor.event.EconomyHandler;
import com.jalrinor.event.EventQueueManager;
import com.jalrinor.event.ForbiddenZoneHandler;
import com.jalrinor.event.GostLabelingHandler;
import com.jalrinor.event.GovOrderHandler;
import com.jalrinor.event.InflationHandler;
import com.jalrinor.event.InspectorHandler;
import com.jalrinor.event.JobHandler;
import com.jalrinor.event.KPPHandler;
import com.jalrinor.event.MasterTickHandler;
import com.jalrinor.event.MaxEventHandler;
import com.jalrinor.event.NPCHandler;
import com.jalrinor.event.PenaltyHandler;
import com.jalrinor.event.PhoneGamesHandler;
import com.jalrinor.event.PlayerJoinHandler;
import com.jalrinor.event.RKNTowerHandler;
import com.jalrinor.event.RandomEventHandler;
import com.jalrinor.event.ResourceExchangeHandler;
import com.jalrinor.event.SoundHandler;
import com.jalrinor.event.SovereignHandler;
import com.jalrinor.event.ToolBanHandler;
import com.jalrinor.init.ModBlocks;
import com.jalrinor.init.ModEffects;
import com.jalrinor.init.ModEnchantments;
import com.jalrinor.init.ModEntities;
import com.jalrinor.init.ModItems;
import com.jalrinor.init.ModParticles;
import com.jalrinor.init.ModSounds;
import com.jalrinor.item.FreedomDeclarationItem;
import com.jalrinor.network.NetworkHandler;
import com.jalrinor.network.PhoneActionPacket;
import com.jalrinor.quest.QuestManager;
import com.jalrinor.worldgen.StructureGenerator;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The annotation value is read from MODID, which is why that field has to be a compile-time
 * constant.
 */
@Mod(JalriNor.MODID)
public class JalriNor {

    /**
     * Also usable by other classes as the mod's namespace string.
     */
    public static final String MODID = "jalrinor";

    /**
     * Each handler is created exactly once, as this object is built. The same instance is both
     * wired into others and registered on the bus, so any state it holds is seen by every path
     * that reaches it.
     */
    private final BlockBanHandler blockBanHandler        = new BlockBanHandler();
    private final ToolBanHandler toolBanHandler          = new ToolBanHandler();
    private final InspectorHandler inspectorHandler      = new InspectorHandler();
    private final ChatSpyHandler chatSpyHandler           = new ChatSpyHandler();
    private final DataLeakHandler dataLeakHandler       = new DataLeakHandler();
    private final SovereignHandler sovereignHandler     = new SovereignHandler();
    private final ApprovedContentHandler approvedContentHandler = new ApprovedContentHandler();
    private final MaxEventHandler maxEventHandler       = new MaxEventHandler();
    private final GovOrderHandler govOrderHandler       = new GovOrderHandler();
    private final RandomEventHandler randomEventHandler = new RandomEventHandler();
    private final JobHandler jobHandler                 = new JobHandler();
    /**
     * Receives references to eleven handlers plus npcHandler and blackMarketHandler in the
     * constructor, and is the first handler put on the Forge bus.
     */
    private final MasterTickHandler masterTickHandler   = new MasterTickHandler();
    private final EconomyHandler economyHandler         = new EconomyHandler();
    private final PenaltyHandler penaltyHandler         = new PenaltyHandler();
    private final PlayerJoinHandler playerJoinHandler   = new PlayerJoinHandler();
    private final DocumentEnforcementHandler documentEnforcementHandler = new DocumentEnforcementHandler();
    private final GostLabelingHandler gostLabelingHandler = new GostLabelingHandler();
    private final KPPHandler kppHandler = new KPPHandler();
    private final RKNTowerHandler rknTowerHandler = new RKNTowerHandler();
    private final NPCHandler npcHandler = new NPCHandler();
    private final BlackMarketHandler blackMarketHandler = new BlackMarketHandler();

    /**
     * The mod bus takes the content registries. Gameplay handlers go on MinecraftForge.EVENT_BUS
     * further down.
     */
    public JalriNor() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModItems.register(modBus);
        ModBlocks.register(modBus);
        ModEntities.register(modBus);
        ModSounds.register(modBus);
        ModParticles.register(modBus);
        ModEnchantments.register(modBus);
        ModEffects.register(modBus);
        // Takes no bus, unlike the registries above it.
        NetworkHandler.register();

        // Wire up MasterTickHandler with its handlers
        masterTickHandler.blockBanHandler          = blockBanHandler;
        // These are plain public field writes, not constructor arguments. Keeping them ahead of
        // the forgeBus.register calls means no event is delivered to a handler before its
        // references are filled in.
        masterTickHandler.toolBanHandler           = toolBanHandler;
        masterTickHandler.inspectorHandler         = inspectorHandler;
        masterTickHandler.sovereignHandler         = sovereignHandler;
        masterTickHandler.approvedContentHandler   = approvedContentHandler;
        masterTickHandler.dataLeakHandler          = dataLeakHandler;
        masterTickHandler.maxEventHandler          = maxEventHandler;
        masterTickHandler.govOrderHandler          = govOrderHandler;
        masterTickHandler.randomEventHandler       = randomEventHandler;
        masterTickHandler.jobHandler               = jobHandler;
        masterTickHandler.chatSpyHandler           = chatSpyHandler;

        // Wire cross-handler dependencies
        blockBanHandler.jobHandler               = jobHandler;
        chatSpyHandler.jobHandler                = jobHandler;
        // npcHandler gets the shared inspectorHandler and blockBanHandler, so it sees the same
        // state those handlers keep, not separate copies.
        npcHandler.inspectorHandler              = inspectorHandler;
        npcHandler.blockBanHandler               = blockBanHandler;
        masterTickHandler.npcHandler             = npcHandler;
        blackMarketHandler.inspectorHandler      = inspectorHandler;
        masterTickHandler.blackMarketHandler     = blackMarketHandler;
        maxEventHandler.inspectorHandler         = inspectorHandler;
        kppHandler.inspectorHandler              = inspectorHandler;
        // SoundHandler and ForbiddenZoneHandler are never instantiated here; their
        // inspectorHandler is a static field, set once per construction of this class.
        SoundHandler.inspectorHandler              = inspectorHandler;
        ForbiddenZoneHandler.inspectorHandler      = inspectorHandler;

        // Wire handlers to commands that need static access
        AnswerCommand.setHandler(randomEventHandler);
        // The setters store the handler statically in each command class. This runs in the
        // constructor, well before onRegisterCommands, so a command's handler is already set by
        // the time it can be executed.
        QuizCommand.setHandler(randomEventHandler);
        VoteCommand.setHandler(randomEventHandler);
        CensorCommand.setHandler(jobHandler);
        FormCommand.setHandler(jobHandler);
        AcceptDeclineCommand.setHandler(jobHandler);
        ApproveRejectCommand.setHandler(jobHandler);
        BugConfirmCommand.setHandler(jobHandler);
        ArchiveCommand.setHandler(jobHandler);

        // dataLeakHandler, maxEventHandler and jobHandler are not registered on this bus. In the
        // code here they are reached only through the references wired above, and jobHandler also
        // through onLivingJump and onPlayerLogout.
        IEventBus forgeBus = MinecraftForge.EVENT_BUS;
        forgeBus.register(masterTickHandler);
        forgeBus.register(blockBanHandler);
        forgeBus.register(toolBanHandler);
        forgeBus.register(inspectorHandler);
        forgeBus.register(chatSpyHandler);
        forgeBus.register(govOrderHandler);
        forgeBus.register(economyHandler);
        forgeBus.register(penaltyHandler);
        forgeBus.register(playerJoinHandler);
        forgeBus.register(documentEnforcementHandler);
        forgeBus.register(gostLabelingHandler);
        forgeBus.register(kppHandler);
        forgeBus.register(rknTowerHandler);
        forgeBus.register(npcHandler);
        forgeBus.register(blackMarketHandler);
        forgeBus.register(sovereignHandler);
        forgeBus.register(approvedContentHandler);
        forgeBus.register(randomEventHandler);
        // Registering the instance picks up only onBlockPlace, the one method carrying
        // @SubscribeEvent. The four private listeners below are added separately, so each is
        // subscribed once.
        forgeBus.register(this);
        // addListener takes the event type from the method's parameter, so no annotation is needed
        // on these methods.
        forgeBus.addListener(this::onRegisterCommands);
        forgeBus.addListener(this::onLivingJump);
        forgeBus.addListener(this::onPlayerLogout);
        forgeBus.addListener(this::onServerStarted);
    }

    /**
     * Runs for every RegisterCommandsEvent, registering all commands on that event's dispatcher.
     * The final literal's executes lambda returns 1 and changes no state, so the command succeeds
     * and does nothing else.
     */
    private void onRegisterCommands(RegisterCommandsEvent event) {
        ShopCommand.register(event.getDispatcher());
        BalanceCommand.register(event.getDispatcher());
        ReportCommand.register(event.getDispatcher());
        SellDataCommand.register(event.getDispatcher());
        RKNResetCommand.register(event.getDispatcher());
        RKNGiveCommand.register(event.getDispatcher());
        PhoneCommands.register(event.getDispatcher());
        AnswerCommand.register(event.getDispatcher());
        QuizCommand.register(event.getDispatcher());
        VoteCommand.register(event.getDispatcher());
        CensorCommand.register(event.getDispatcher());
        FormCommand.register(event.getDispatcher());
        AcceptDeclineCommand.register(event.getDispatcher());
        ApproveRejectCommand.register(event.getDispatcher());
        BugConfirmCommand.register(event.getDispatcher());
        ArchiveCommand.register(event.getDispatcher());
        VerdictCommand.register(event.getDispatcher());
        DenounceCommand.register(event.getDispatcher());
        PhoneGameCommands.register(event.getDispatcher());
        KonamiCommand.register(event.getDispatcher());
        TVCommand.register(event.getDispatcher());
        BlackMarketCommand.register(event.getDispatcher());
        TestCommand.register(event.getDispatcher());
        QuestCommand.register(event.getDispatcher());
        FactionCommand.register(event.getDispatcher());
        AuctionCommand.register(event.getDispatcher());
        ExchangeCommand.register(event.getDispatcher());
        HelpCommand.register(event.getDispatcher());
        // Команда, которую шлёт пройденная CaptchaScreen; на сервере капчу ничто не ждёт
        event.getDispatcher().register(
            net.minecraft.commands.Commands.m_82127_("rkn_captcha_pass").executes(ctx -> 1));
    }

    /**
     * Forwards jumps to jobHandler, but only for ServerPlayer entities that get past the level
     * check.
     */
    private void onLivingJump(LivingEvent.LivingJumpEvent event) {
        // Returns before the instanceof test whenever m_9236_().f_46443_ is true, so jobHandler is
        // never called in that case.
        if (event.getEntity().m_9236_().f_46443_) return;
        if (event.getEntity() instanceof ServerPlayer sp) {
            jobHandler.onPlayerJump(sp);
        }
    }

    /**
     * Hands the leaving player's UUID to every handler, command and block class that keeps
     * per-player data. Instance handlers are called on the objects built here; the rest through
     * static methods. A new class holding per-player data needs its own call added here.
     */
    private void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            // The UUID is read once and passed to all twenty-one cleanup calls.
            UUID uuid = sp.m_20148_();
            jobHandler.cleanupOnLogout(uuid);
            economyHandler.cleanupOnLogout(uuid);
            randomEventHandler.cleanupOnLogout(uuid);
            DarknetHandler.cleanupOnLogout(uuid);
            SoundHandler.cleanupOnLogout(uuid);
            CourtHandler.cleanupOnLogout(uuid);
            PhoneGamesHandler.cleanupOnLogout(uuid);
            ForbiddenZoneHandler.cleanupOnLogout(uuid);
            npcHandler.cleanupOnLogout(uuid);
            QuestManager.cleanupOnLogout(uuid);
            PenaltyHandler.cleanupOnLogout(uuid);
            ToolBanHandler.cleanupOnLogout(uuid);
            PhoneActionPacket.cleanupOnLogout(uuid);
            CustomsHandler.cleanupOnLogout(uuid);
            inspectorHandler.cleanupOnLogout(uuid);
            sovereignHandler.cleanupOnLogout(uuid);
            govOrderHandler.cleanupOnLogout(uuid);
            ReportCommand.cleanupOnLogout(uuid);
            SellDataCommand.cleanupOnLogout(uuid);
            PropagandaBoardBlock.cleanupOnLogout(uuid);
            MetalDetectorBlock.cleanupOnLogout(uuid);
        }
    }

    /**
     * Runs once the server has started. It loads RKNSavedData for that server and pushes it into
     * the static state of several classes, so those classes reflect the world's saved data.
     */
    private void onServerStarted(ServerStartedEvent event) {
        // One RKNSavedData object is fetched and shared by every sync call below.
        RKNSavedData data = RKNSavedData.get(event.getServer());
        FreedomDeclarationItem.syncFromData(data);
        KonamiCommand.syncFromData(data);
        InflationHandler.syncFromData(data);
        ResourceExchangeHandler.syncFromData(data);
        // EventQueueManager is reset rather than loaded from data. StructureGenerator's cache is
        // cleared before syncFromSavedData, so the clear cannot undo what the sync loads.
        EventQueueManager.reset();
        StructureGenerator.clearCache();
        StructureGenerator.syncFromSavedData(data);
    }

    /**
     * A stack flagged jalrinor_archive in the main hand may not be placed. The event is cancelled
     * and the player is told why in red text.
     */
    @SubscribeEvent
    public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Returns when m_5776_() is true, so the check and the message below happen only past that
        // guard.
        if (event.getLevel().m_5776_()) return;
        if (event.getEntity() instanceof ServerPlayer sp) {
            ItemStack mainHand = sp.m_21205_();
            // Only the main-hand stack is inspected. The m_41782_() check comes first, so
            // m_41783_() is read only when it passes; && skips the second call otherwise.
            if (mainHand.m_41782_() && mainHand.m_41783_().m_128471_("jalrinor_archive")) {
                // Cancelling stops the placement itself. The message after it only explains the
                // refusal to the player.
                event.setCanceled(true);
                sp.m_213846_(Component.m_237113_(
                        "§cАрхивный экземпляр нельзя размещать."));
            }
        }
    }
}
