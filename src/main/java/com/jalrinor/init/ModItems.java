/*
 * Declares every item in the jalrinor namespace and one creative tab that lists them, using two
 * deferred registers that hold suppliers until Forge fires its registry events. Loading the class
 * runs each static initializer from top to bottom, which queues one supplier per item and one for
 * the tab. register(eventBus) then hooks both registers, and a tab-contents listener, onto the
 * given bus. The tab and the listener both walk ITEMS.getEntries(), so any item added to ITEMS
 * appears in the mod's tab and in the tab keyed by CreativeModeTabs.f_256869_ with no further
 * code.
 */
package com.jalrinor.init;

import com.jalrinor.item.AntennaItem;
import com.jalrinor.item.BanRegistryItem;
import com.jalrinor.item.BiomeVisaItem;
import com.jalrinor.item.BribeItem;
import com.jalrinor.item.ComplaintItem;
import com.jalrinor.item.CraftLicenseItem;
import com.jalrinor.item.DenominationItem;
import com.jalrinor.item.DocumentItem;
import com.jalrinor.item.EndPermitItem;
import com.jalrinor.item.FreedomDeclarationItem;
import com.jalrinor.item.GostCertItem;
import com.jalrinor.item.InspectorIdItem;
import com.jalrinor.item.LocatorItem;
import com.jalrinor.item.MiningLicenseItem;
import com.jalrinor.item.NetherVisaItem;
import com.jalrinor.item.PassportItem;
import com.jalrinor.item.PhoneItem;
import com.jalrinor.item.ProxyItem;
import com.jalrinor.item.RadioItem;
import com.jalrinor.item.SealItem;
import com.jalrinor.item.TinfoilHatItem;
import com.jalrinor.item.TorItem;
import com.jalrinor.item.VPNItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    /**
     * ITEMS must stay declared above every field that registers into it, because static fields
     * initialize in textual order. A field placed above it would call register on a still-null
     * ITEMS and class loading would fail. The namespace prefixes each id, so vpn_item becomes
     * jalrinor:vpn_item.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "jalrinor");
    /**
     * TABS sits above RKN_TAB for the same initialization-order reason as ITEMS.
     */
    private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, "jalrinor");

    /**
     * Each id string becomes the item's saved registry name, so changing it means existing worlds
     * no longer find stacks under the old id; the Java field name can change freely. The lambda
     * runs only when the item registry event fires, building a fresh Properties each time. The
     * value given to m_41487_ is chosen per item: 5 here, 3 for TOR_ITEM, 16 for BRIBE_ITEM and
     * GOST_CERT_ITEM, 1 for most others.
     */
    public static final RegistryObject<Item> VPN_ITEM = ITEMS.register("vpn_item", () -> new VPNItem(new Item.Properties().m_41487_(5)));
    public static final RegistryObject<Item> TOR_ITEM = ITEMS.register("tor_item", () -> new TorItem(new Item.Properties().m_41487_(3)));
    public static final RegistryObject<Item> PHONE_ITEM = ITEMS.register("phone_item", () -> new PhoneItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> PROXY_ITEM = ITEMS.register("proxy_item", () -> new ProxyItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> COMPLAINT_ITEM = ITEMS.register("complaint_item", () -> new ComplaintItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> BRIBE_ITEM = ITEMS.register("bribe_item", () -> new BribeItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> PASSPORT_ITEM = ITEMS.register("passport_item", () -> new PassportItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> GOST_CERT_ITEM = ITEMS.register("gost_cert_item", () -> new GostCertItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> ANTENNA_ITEM = ITEMS.register("antenna_item", () -> new AntennaItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> TINFOIL_HAT = ITEMS.register("tinfoil_hat", () -> new TinfoilHatItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> INSPECTOR_ID = ITEMS.register("inspector_id", () -> new InspectorIdItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> BAN_REGISTRY = ITEMS.register("ban_registry", () -> new BanRegistryItem(new Item.Properties().m_41487_(1)));

    /**
     * DocumentItem is shared by four entries that differ only in constructor arguments: the value
     * for m_41487_, two display strings and a final key such as visa. Each entry still needs its
     * own id, because ITEMS holds one object per id.
     */
    public static final RegistryObject<Item> FOREIGN_VISA = ITEMS.register("foreign_visa_item", () -> new DocumentItem(
            new Item.Properties().m_41487_(1), "Заграничная виза", "Необходима для входа в Незер", "visa"));
    public static final RegistryObject<Item> MAGIC_LICENSE = ITEMS.register("magic_license_item", () -> new DocumentItem(
            new Item.Properties().m_41487_(3), "Лицензия на магию", "Необходима для зачарования", "magic_license"));
    public static final RegistryObject<Item> TRADE_PATENT = ITEMS.register("trade_patent_item", () -> new DocumentItem(
            new Item.Properties().m_41487_(1), "Торговый патент", "Необходим для торговли с жителями", "trade_patent"));
    public static final RegistryObject<Item> PET_PERMIT = ITEMS.register("pet_permit_item", () -> new DocumentItem(
            new Item.Properties().m_41487_(3), "Разрешение на питомца", "Необходимо для приручения животных", "pet_permit"));
    public static final RegistryObject<Item> RADIO_ITEM = ITEMS.register("radio_item", () -> new RadioItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> DENOMINATION_ITEM = ITEMS.register("denomination_item", () -> new DenominationItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> CRAFT_LICENSE_ITEM = ITEMS.register("craft_license_item", () -> new CraftLicenseItem(new Item.Properties().m_41487_(5)));
    public static final RegistryObject<Item> BIOME_VISA_ITEM = ITEMS.register("biome_visa_item", () -> new BiomeVisaItem(new Item.Properties().m_41487_(3)));
    public static final RegistryObject<Item> FREEDOM_DECLARATION = ITEMS.register("freedom_declaration", () -> new FreedomDeclarationItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> NETHER_VISA = ITEMS.register("nether_visa", () -> new NetherVisaItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> END_PERMIT = ITEMS.register("end_permit", () -> new EndPermitItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> MINING_LICENSE = ITEMS.register("mining_license", () -> new MiningLicenseItem(new Item.Properties().m_41487_(1)));
    /**
     * The three seals share SealItem and differ only in their two strings; unlike DocumentItem and
     * LocatorItem, they take no trailing key.
     */
    public static final RegistryObject<Item> SEAL_OVERWORLD = ITEMS.register("seal_overworld", () -> new SealItem(new Item.Properties().m_41487_(1), "Печать Верхнего мира", "Добыта у Коменданта в Военкомате"));
    public static final RegistryObject<Item> SEAL_NETHER = ITEMS.register("seal_nether", () -> new SealItem(new Item.Properties().m_41487_(1), "Печать Нижнего мира", "Добыта у Депутата на Даче"));
    public static final RegistryObject<Item> SEAL_COURT = ITEMS.register("seal_court", () -> new SealItem(new Item.Properties().m_41487_(1), "Печать Верховного Суда", "Добыта у Главы РКН"));
    /**
     * LocatorItem entries pass a trailing key (voenkomat, deputy_mansion, rkn_altar) after the two
     * display strings, and apart from text that key is the only argument telling the three apart.
     */
    public static final RegistryObject<Item> POVESTKA = ITEMS.register("povestka", () -> new LocatorItem(new Item.Properties().m_41487_(1), "Повестка", "Явитесь в военкомат. Неявка карается.", "voenkomat"));
    public static final RegistryObject<Item> DONOS = ITEMS.register("donos", () -> new LocatorItem(new Item.Properties().m_41487_(1), "Донос", "Информация о местонахождении дачи депутата.", "deputy_mansion"));
    public static final RegistryObject<Item> KOMPROMAT = ITEMS.register("kompromat", () -> new LocatorItem(new Item.Properties().m_41487_(1), "Компромат", "Координаты секретного алтаря РКН.", "rkn_altar"));

    /**
     * The icon and the contents are lambdas, so PHONE_ITEM.get() and the walk over ITEMS run only
     * when the tab is actually built, not while this field initializes, when no item exists yet.
     * Because m_257501_ walks every entry of ITEMS, an item added above lands in this tab
     * automatically.
     */
    public static final RegistryObject<CreativeModeTab> RKN_TAB = TABS.register("rkn_tab", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237113_("RKN_2028"))
            .m_257737_(() -> new ItemStack(PHONE_ITEM.get()))
            .m_257501_((params, output) -> ITEMS.getEntries().forEach(item -> output.m_246326_(item.get())))
            .m_257652_());

    /**
     * Must be given the mod's own event bus during mod construction, since the deferred registers
     * act only on that bus's registry events. Calling this static method first initializes
     * ModItems, so every entry above is queued before ITEMS.register runs. The listener fires
     * later, as creative tab contents are built, and by then the items exist.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
        TABS.register(eventBus);
        eventBus.addListener(ModItems::addCreativeTab);
    }

    /**
     * Forge fires this event once for each tab being built. The check lets only the tab keyed by
     * CreativeModeTabs.f_256869_ receive the entries, and every other tab is left untouched.
     * Together with RKN_TAB, that puts each item in two tabs.
     */
    private static void addCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // Vanilla tab keys are shared constants, so a reference comparison picks out the matching
        // tab.
        if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            ITEMS.getEntries().forEach(item -> event.m_246326_(item.get()));
        }
    }
}
