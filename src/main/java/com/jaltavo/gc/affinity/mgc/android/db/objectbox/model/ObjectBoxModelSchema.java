/*
 * Defines the ObjectBox data model for nine entities in code and hands it to a store builder.
 * buildModelBytes creates one ModelBuilder, sets the model-wide last index, entity and relation
 * pairs, and passes the builder through each private define method in turn. Each define method
 * opens one entity, gives it a number-and-long pair, a lastPropertyId pair and flags, adds its
 * properties, and closes it with entityDone. build() then turns the builder into a byte array.
 * buildModel wraps that array in a BoxStoreBuilder and registers the generated entity info object
 * for each of the same nine entities.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model;

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.account.AccountModel_;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.message.MessageModel_;

import io.objectbox.ModelBuilder;

/**
 * A definition of the objectbox model.
 */
public class ObjectBoxModelSchema {
    /**
     * Each entity here follows one pattern: the pair passed to entity.lastPropertyId repeats the number and
     * long of one of its own properties. For AccountModel that is phone, with 2 and
     * 7798556513467817955L. Adding or renumbering a property means keeping that pair in step.
     */
    private static void defineAccountEntity(ModelBuilder modelBuilder) {
        // Every call below on entity, or on a property builder it returns, belongs to AccountModel
        // until entityDone. AccountModel is the smallest entity here, with only id and phone.
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("AccountModel");
        // The number 13 here is the highest first argument given to entity.id across all entities.
        // The other entities use 1 to 7 and 10, and CategoryModel uses 2.
        entity.id(13, 164236925059084187L);
        // Matches phone's id(2, 7798556513467817955L) below. Both values must change together.
        entity.lastPropertyId(2, 7798556513467817955L);
        entity.flags(1);
        // Every entity sets up "id" first with id(1, ...) and flags(1), so id always holds number 1
        // within its entity.
        ModelBuilder.PropertyBuilder id = entity.property("id", 6);
        // The first argument is the property's number within AccountModel and the second is its
        // long. Since id holds 1, phone takes the next number, 2.
        id.id(1, 2461071129035385817L);
        id.flags(1);

        // phone uses the chained short form: property() with its type code 9, then only id(), with
        // no flags or index. Most of the other entities declare their remaining properties the
        // same way.
        entity.property("phone", 9)
                .id(2, 7798556513467817955L);
        // entityDone ends AccountModel's definition. Every define method here finishes with this
        // call, which lets buildModelBytes run them one after another on the same modelBuilder.
        entity.entityDone();
    }

    /**
     * Defines CardModel with fourteen properties numbered 1 to 14. These are id, four type-6
     * properties with flags 4, one indexed property (cardNumber), and eight chained type-9
     * properties that get only an id.
     */
    private static void defineCardEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("CardModel");
        entity.id(1, 8832911834485716251L);
        // The pair 31, 3718311755616948283L matches no property declared in this method, unlike
        // every other entity's lastPropertyId call. Its highest property number is 14 (bonus).
        entity.lastPropertyId(31, 3718311755616948283L);
        entity.flags(1);
        ModelBuilder.PropertyBuilder id = entity.property("id", 6);
        id.id(1, 2032702117063937865L);
        id.flags(1);

        ModelBuilder.PropertyBuilder createdAt = entity.property("createdAt", 6);
        createdAt.id(2, 4480450526396670272L);
        createdAt.flags(4);

        ModelBuilder.PropertyBuilder updatedAt = entity.property("updatedAt", 6);
        updatedAt.id(3, 8979926079022837540L);
        updatedAt.flags(4);

        ModelBuilder.PropertyBuilder expiryDate = entity.property("expiryDate", 6);
        expiryDate.id(5, 5913025464661217650L);
        expiryDate.flags(4);

        ModelBuilder.PropertyBuilder lastTransactionTime = entity.property("lastTransactionTime", 6);
        lastTransactionTime.id(6, 4912361019939318072L);
        lastTransactionTime.flags(4);

        // cardNumber is the only property in CardModel that gets an index. The index pair is set
        // on the property builder after its id and flags.
        ModelBuilder.PropertyBuilder cardNumber = entity.property("cardNumber", 9);
        cardNumber.id(7, 6880900695003697012L);
        cardNumber.flags(2080);
        // The first arguments of property-level indexId calls are unique across the whole model, from 1
        // to 7, then 10 and 14. Reusing one in a new property would collide with an existing
        // entry.
        cardNumber.indexId(1, 4198440467713036205L);

        entity.property("token", 9)
                .id(8, 4307866516898072570L);
        entity.property("state", 9)
                .id(9, 743817563648246954L);
        entity.property("transferState", 9)
                .id(10, 6977264598719122209L);
        // itemCode is declared after transferState's 10 but takes number 4, so property numbers do
        // not follow declaration order here. Numbers 1 through 14 are each used once in this
        // entity, so a new property needs a number outside that set.
        entity.property("itemCode", 9)
                .id(4, 3892481682408778408L);
        entity.property("buId", 9)
                .id(11, 7612469293058599843L);
        entity.property("parentCard", 9)
                .id(12, 502805411516475987L);
        entity.property("balance", 9)
                .id(13, 2328862299112934719L);
        entity.property("bonus", 9)
                .id(14, 2854659347053846091L);
        // Closes CardModel so that defineAccountEntity can open the next entity on the same
        // builder.
        entity.entityDone();
    }

    /**
     * Defines CategoryModel with nine properties. These are id, two type-6 properties with flags
     * 4, two type-5 properties (categoryId indexed and isValid with flags 4), and four chained
     * type-9 properties.
     */
    private static void defineCategoryEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("CategoryModel");
        entity.id(2, 4073488431363764598L);
        // Repeats productList's id(11, 3166990952784341914L). Property numbers 9 and 10 are unused
        // here, so the numbering has gaps.
        entity.lastPropertyId(11, 3166990952784341914L);
        entity.flags(1);
        ModelBuilder.PropertyBuilder id = entity.property("id", 6);
        id.id(1, 206148594204406982L);
        id.flags(1);

        ModelBuilder.PropertyBuilder createdAt = entity.property("createdAt", 6);
        createdAt.id(2, 3705114455121951615L);
        createdAt.flags(4);

        ModelBuilder.PropertyBuilder updatedAt = entity.property("updatedAt", 6);
        updatedAt.id(3, 3911967426382907107L);
        updatedAt.flags(4);

        ModelBuilder.PropertyBuilder categoryId = entity.property("categoryId", 5);
        categoryId.id(4, 2571902036019989723L);
        // categoryId is the only property with flags(44). The other properties that get an indexId call
        // use 2080, and accountId uses 1548.
        categoryId.flags(44);
        // categoryId holds index number 2, right after CardModel's cardNumber at 1.
        categoryId.indexId(2, 7585417349079485850L);

        ModelBuilder.PropertyBuilder isValid = entity.property("isValid", 5);
        isValid.id(5, 9152953017891061289L);
        isValid.flags(4);

        entity.property("name", 9)
                .id(6, 6485464738002270024L);
        entity.property("description", 9)
                .id(7, 9000498781956098997L);
        entity.property("status", 9)
                .id(8, 8829132016980493439L);
        entity.property("productList", 9)
                .id(11, 3166990952784341914L);
        // Closes CategoryModel, which is the last entity buildModelBytes defines before calling
        // build().
        entity.entityDone();
    }

    /**
     * Defines LocaleCurrencyModel with seven properties numbered 1 to 7, of which only key is
     * indexed.
     */
    private static void defineLocaleCurrencyEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("LocaleCurrencyModel");
        entity.id(10, 977532596856255482L);
        // Repeats languageIso's id(7, 909893192753682727L), even though languageIso is declared
        // before countryIso (5) and currency (6).
        entity.lastPropertyId(7, 909893192753682727L);
        entity.flags(1);
        ModelBuilder.PropertyBuilder id = entity.property("id", 6);
        id.id(1, 3454262596696115589L);
        id.flags(1);

        ModelBuilder.PropertyBuilder createdAt = entity.property("createdAt", 6);
        createdAt.id(2, 4622993099788430161L);
        createdAt.flags(4);

        ModelBuilder.PropertyBuilder updatedAt = entity.property("updatedAt", 6);
        updatedAt.id(3, 6062852611867604564L);
        updatedAt.flags(4);

        // key is the only indexed property in this entity.
        ModelBuilder.PropertyBuilder key = entity.property("key", 9);
        key.id(4, 7878712406997305192L);
        key.flags(2080);
        // Index number 10 sits between TransactionModel's referenceNumber at 7 and accountId at
        // 14. Numbers 8, 9 and 11 to 13 belong to no index in this model.
        key.indexId(10, 4108933966567448885L);

        // languageIso takes 7 while countryIso and currency, declared after it, take 5 and 6. Each
        // property keeps its own number regardless of where it appears.
        entity.property("languageIso", 9)
                .id(7, 909893192753682727L);
        entity.property("countryIso", 9)
                .id(5, 6134241672682679034L);
        entity.property("currency", 9)
                .id(6, 618234709275456282L);
        entity.entityDone();
    }

    /**
     * Defines MessageModel with fifteen properties. These are id, three type-6 properties and one
     * type-1 property with flags 4, the indexed seqNumber, and nine chained type-9 properties.
     */
    private static void defineMessageEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("MessageModel");
        entity.id(3, 3093045577923545756L);
        // Repeats isSelected's id(15, 6728431319605298569L). That is the highest property number in
        // MessageModel.
        entity.lastPropertyId(15, 6728431319605298569L);
        entity.flags(1);
        ModelBuilder.PropertyBuilder id = entity.property("id", 6);
        id.id(1, 3447188534383432266L);
        id.flags(1);

        ModelBuilder.PropertyBuilder createdAt = entity.property("createdAt", 6);
        createdAt.id(2, 14905372202986203L);
        createdAt.flags(4);

        ModelBuilder.PropertyBuilder updatedAt = entity.property("updatedAt", 6);
        updatedAt.id(3, 7846552466706340252L);
        updatedAt.flags(4);

        ModelBuilder.PropertyBuilder time = entity.property("time", 6);
        time.id(4, 6981190292154117784L);
        time.flags(4);

        // isSelected is the only type-1 property in MessageModel. It is declared fifth but
        // numbered 15, after mediaUrl's 14.
        ModelBuilder.PropertyBuilder isSelected = entity.property("isSelected", 1);
        isSelected.id(15, 6728431319605298569L);
        isSelected.flags(4);

        ModelBuilder.PropertyBuilder seqNumber = entity.property("seqNumber", 9);
        seqNumber.id(5, 2047264196187871992L);
        seqNumber.flags(2080);
        // seqNumber holds index number 3.
        seqNumber.indexId(3, 4012564296733494917L);

        // msgType through mediaUrl take 6 to 14 in the order they are declared, continuing from
        // seqNumber's 5.
        entity.property("msgType", 9)
                .id(6, 7390532655531637857L);
        entity.property("status", 9)
                .id(7, 5236110348255582036L);
        entity.property("title", 9)
                .id(8, 4450346954215262012L);
        entity.property("content", 9)
                .id(9, 3490526758016594568L);
        entity.property("cardNumber", 9)
                .id(10, 1012954040385548822L);
        entity.property("senderId", 9)
                .id(11, 8087175636158252990L);
        entity.property("receiverId", 9)
                .id(12, 6263535749614940526L);
        entity.property("mediaType", 9)
                .id(13, 995622410920046074L);
        entity.property("mediaUrl", 9)
                .id(14, 5275145253416099808L);
        entity.entityDone();
    }

    /**
     * Defines ProductModel, the largest entity here. It uses property numbers 1 to 20 and 24 to
     * 34, and only itemCode is indexed.
     */
    private static void defineProductEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("ProductModel");
        entity.id(4, 424290380178556184L);
        // Repeats showBonus's id(34, 1325704011435204931L). Numbers 21 to 23 are not used by any
        // property in this entity.
        entity.lastPropertyId(34, 1325704011435204931L);
        entity.flags(1);
        ModelBuilder.PropertyBuilder id = entity.property("id", 6);
        id.id(1, 7558799172045588494L);
        id.flags(1);

        ModelBuilder.PropertyBuilder createdAt = entity.property("createdAt", 6);
        createdAt.id(2, 1707592393819654960L);
        createdAt.flags(4);

        ModelBuilder.PropertyBuilder updatedAt = entity.property("updatedAt", 6);
        updatedAt.id(3, 4631639205633188185L);
        updatedAt.flags(4);

        // isFixedValue and redeemType are type 5 with flags 4. Two later type-5 properties,
        // barcodeType and isNeededPwd, use flags 2 instead.
        ModelBuilder.PropertyBuilder isFixedValue = entity.property("isFixedValue", 5);
        isFixedValue.id(4, 6825222982007393255L);
        isFixedValue.flags(4);

        ModelBuilder.PropertyBuilder redeemType = entity.property("redeemType", 5);
        redeemType.id(5, 5559457522894534725L);
        redeemType.flags(4);

        // isRedeemable, isReloadable and isRefundable are type 1 with flags 4, numbered 6 to 8.
        // isRoundingBonus, declared next with the same type and flags, takes 25.
        ModelBuilder.PropertyBuilder isRedeemable = entity.property("isRedeemable", 1);
        isRedeemable.id(6, 8853552124550590099L);
        isRedeemable.flags(4);

        ModelBuilder.PropertyBuilder isReloadable = entity.property("isReloadable", 1);
        isReloadable.id(7, 6392321098783443264L);
        isReloadable.flags(4);

        ModelBuilder.PropertyBuilder isRefundable = entity.property("isRefundable", 1);
        isRefundable.id(8, 2671386328650840016L);
        isRefundable.flags(4);

        ModelBuilder.PropertyBuilder isRoundingBonus = entity.property("isRoundingBonus", 1);
        isRoundingBonus.id(25, 144397233010665919L);
        isRoundingBonus.flags(4);

        ModelBuilder.PropertyBuilder itemCode = entity.property("itemCode", 9);
        itemCode.id(9, 2175688589675143774L);
        itemCode.flags(2080);
        // itemCode holds index number 4. CardModel also has an itemCode property, but there it is
        // chained with no index.
        itemCode.indexId(4, 8974970712784134716L);

        entity.property("name", 9)
                .id(10, 3784804751138795168L);
        entity.property("transferMode", 9)
                .id(11, 6167649153324869491L);
        entity.property("category", 9)
                .id(12, 438956043573884417L);
        entity.property("currency", 9)
                .id(13, 8639561576676974637L);
        entity.property("imageUrl", 9)
                .id(14, 2006105286148796635L);
        // termsAndConditions and productInstructions take 19 and 20 although they are declared
        // before reloadMinAmt through reloadAmtList, which hold 15 to 18.
        entity.property("termsAndConditions", 9)
                .id(19, 3841509819783213990L);
        entity.property("productInstructions", 9)
                .id(20, 3260046181709328552L);
        entity.property("reloadMinAmt", 9)
                .id(15, 3227898277637327531L);
        entity.property("reloadMaxAmt", 9)
                .id(16, 1516600021516350615L);
        entity.property("reloadAmtInterval", 9)
                .id(17, 478271930624291762L);
        entity.property("reloadAmtList", 9)
                .id(18, 1321093591105835151L);
        // faceValue, childItemCodes and paymentMean take 27, 28 and 24 in that order, so
        // declaration order and numbering also part ways here.
        entity.property("faceValue", 9)
                .id(27, 9031756193726357389L);
        entity.property("childItemCodes", 9)
                .id(28, 1740134345977988708L);
        entity.property("paymentMean", 9)
                .id(24, 8507430408594213832L);
        // barcodeType is type 5 with flags 2 and number 26, declared between paymentMean's 24 and
        // redemptionInstructions' 29.
        ModelBuilder.PropertyBuilder barcodeType = entity.property("barcodeType", 5);
        barcodeType.id(26, 6815046982895693366L);
        barcodeType.flags(2);

        entity.property("redemptionInstructions", 9)
                .id(29, 4998449514437808573L);
        entity.property("hashTag", 9)
                .id(30, 6844707322457863866L);
        entity.property("pspId", 9)
                .id(31, 3214037126173902530L);
        // isNeededPwd repeats barcodeType's pattern: type 5 with flags 2.
        ModelBuilder.PropertyBuilder isNeededPwd = entity.property("isNeededPwd", 5);
        isNeededPwd.id(32, 3780496911424547357L);
        isNeededPwd.flags(2);

        entity.property("bonusRate", 9)
                .id(33, 541006947476736970L);
        // showBonus is numbered 34, the highest property number in ProductModel.
        ModelBuilder.PropertyBuilder showBonus = entity.property("showBonus", 1);
        showBonus.id(34, 1325704011435204931L);
        showBonus.flags(4);

        entity.entityDone();
    }

    /**
     * Defines ServerTimeModel with five properties numbered 1 to 5, and indexes serverTimeId.
     */
    private static void defineServerTimeEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("ServerTimeModel");
        entity.id(5, 6394474481169108163L);
        // Repeats updatedServerTime's id(5, 8965490909422352085L). Here the entity's id
        // argument and this number are both 5.
        entity.lastPropertyId(5, 8965490909422352085L);
        entity.flags(1);
        ModelBuilder.PropertyBuilder id = entity.property("id", 6);
        id.id(1, 2595054208727924581L);
        id.flags(1);

        ModelBuilder.PropertyBuilder createdAt = entity.property("createdAt", 6);
        createdAt.id(2, 2323309259672261735L);
        createdAt.flags(4);

        ModelBuilder.PropertyBuilder updatedAt = entity.property("updatedAt", 6);
        updatedAt.id(3, 3821488407249532257L);
        updatedAt.flags(4);

        ModelBuilder.PropertyBuilder serverTimeId = entity.property("serverTimeId", 9);
        serverTimeId.id(4, 2463284939643766477L);
        serverTimeId.flags(2080);
        // serverTimeId holds index number 5.
        serverTimeId.indexId(5, 4049456736187002796L);

        // updatedServerTime is the only type-6 property in this entity other than id, createdAt
        // and updatedAt. It gets flags 4 like those two timestamps.
        ModelBuilder.PropertyBuilder updatedServerTime = entity.property("updatedServerTime", 6);
        updatedServerTime.id(5, 8965490909422352085L);
        updatedServerTime.flags(4);

        entity.entityDone();
    }

    /**
     * Defines SponsorModel with seven properties numbered 1 to 7. Unlike the other entities that
     * have more than two properties, it declares no createdAt or updatedAt.
     */
    private static void defineSponsorEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("SponsorModel");
        entity.id(6, 5559715714528401390L);
        // Repeats themeUrl's id(7, ...) number 8 with a different long. themeUrl is 7, so this pair
        // breaks the pattern the other entities follow.
        entity.lastPropertyId(8, 8947778954189334275L);
        entity.flags(1);

        ModelBuilder.PropertyBuilder id = entity.property("id", 6);
        id.id(1, 2876576337453737094L);
        id.flags(1);

        // isProfileVisible and isLinkedToEmail are type 5 with flags 4, numbered 2 and 3.
        ModelBuilder.PropertyBuilder isProfileVisible = entity.property("isProfileVisible", 5);
        isProfileVisible.id(2, 169278863224825142L);
        isProfileVisible.flags(4);

        ModelBuilder.PropertyBuilder isLinkedToEmail = entity.property("isLinkedToEmail", 5);
        isLinkedToEmail.id(3, 1692315698485454632L);
        isLinkedToEmail.flags(4);

        ModelBuilder.PropertyBuilder buId = entity.property("buId", 9);
        buId.id(4, 3082613018029592157L);
        buId.flags(2080);
        // buId holds index number 6. CardModel also has a buId property, but it is chained there
        // with no index.
        buId.indexId(6, 7225701272540079997L);

        // buName, logoImgUrl and themeUrl take 5 to 7 in the order they are declared.
        entity.property("buName", 9).id(5, 8614132971131467502L);
        entity.property("logoImgUrl", 9).id(6, 3337796515010645539L);
        entity.property("themeUrl", 9).id(7, 8069801558978151636L);
        entity.entityDone();
    }

    /**
     * Defines TransactionModel. Alongside id, its properties include three type-6 properties with
     * flags 4, the indexed referenceNumber, a block of chained type-9 properties, localOnly and a
     * link property to AccountModel.
     */
    private static void defineTransactionEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("TransactionModel");
        entity.id(7, 7582341648135614064L);
        entity.lastPropertyId(24, 2137599639576467541L);
        entity.flags(1);
        ModelBuilder.PropertyBuilder id = entity.property("id", 6);
        id.id(1, 607084950989428111L);
        id.flags(1);

        ModelBuilder.PropertyBuilder createdAt = entity.property("createdAt", 6);
        createdAt.id(2, 4951364889837217654L);
        createdAt.flags(4);

        ModelBuilder.PropertyBuilder updatedAt = entity.property("updatedAt", 6);
        updatedAt.id(3, 1583519706907286429L);
        updatedAt.flags(4);

        ModelBuilder.PropertyBuilder time = entity.property("time", 6);
        time.id(4, 2844160051493408635L);
        time.flags(4);

        ModelBuilder.PropertyBuilder referenceNumber = entity.property("referenceNumber", 9);
        referenceNumber.id(5, 8475704588132146472L);
        referenceNumber.flags(2080);
        // referenceNumber holds index number 7.
        referenceNumber.indexId(7, 4514947729571090423L);

        entity.property("store", 9).id(6, 1638050261834428883L);
        entity.property("cardNumber", 9).id(7, 8937344863553266382L);
        entity.property("type", 9).id(8, 4988727693798319172L);
        entity.property("approach", 9).id(9, 6431879427884983074L);
        entity.property("beneficiary", 9).id(10, 2757999977493344163L);
        entity.property("senderName", 9).id(11, 8326397177286894655L);
        entity.property("message", 9).id(12, 5054861464785959870L);
        entity.property("mediaType", 9).id(13, 7057038637902464471L);
        entity.property("mediaUrl", 9).id(14, 4906367244577641022L);
        entity.property("status", 9).id(15, 2521717550302122868L);
        // paymentType, paymentId and paymentInfo take 18 to 20 and are declared before amount and
        // balance, which hold 16 and 17.
        entity.property("paymentType", 9).id(18, 3372036551278486090L);
        entity.property("paymentId", 9).id(19, 3145468356010700009L);
        entity.property("paymentInfo", 9).id(20, 8368319185462801609L);
        entity.property("amount", 9).id(16, 630439419679331633L);
        entity.property("balance", 9).id(17, 2390732618936919331L);
        // discountAmount takes 21, the highest number among the chained type-9 properties here.
        entity.property("discountAmount", 9).id(21, 334628570198701332L);

        // localOnly is a type-1 property with flags 4 and number 23.
        ModelBuilder.PropertyBuilder localOnly = entity.property("localOnly", 1);
        localOnly.id(23, 251028090533261896L);
        localOnly.flags(4);

        // To-one relation to AccountModel
        ModelBuilder.PropertyBuilder accountId = entity.property("accountId", "AccountModel", "account", 11);
        // accountId is declared after localOnly but takes 22, one below it.
        accountId.id(22, 3476398693926485120L);
        accountId.flags(1548);
        // 14 is the highest property-level indexId number in the model. It matches the first argument of
        // modelBuilder.lastIndexId in buildModelBytes.
        accountId.indexId(14, 8297853489641887707L);

        // Closes TransactionModel before defineLocaleCurrencyEntity opens the next entity.
        entity.entityDone();
    }

    /**
     * Callers get a BoxStoreBuilder they can configure further before building a store. Each
     * __INSTANCE registered here has a same-named entity defined in buildModelBytes, and both
     * methods handle the nine entities in the same order.
     */
    public static io.objectbox.BoxStoreBuilder buildModel() {
        // The byte array from buildModelBytes is produced fresh on each call, so every builder
        // returned here gets its own copy of the model definition.
        io.objectbox.BoxStoreBuilder modelBuilder = new io.objectbox.BoxStoreBuilder(buildModelBytes());
        modelBuilder.entity(MessageModel_.__INSTANCE);
        modelBuilder.entity(ProductModel_.__INSTANCE);
        modelBuilder.entity(CardModel_.__INSTANCE);
        modelBuilder.entity(AccountModel_.__INSTANCE);
        modelBuilder.entity(SponsorModel_.__INSTANCE);
        modelBuilder.entity(TransactionModel_.__INSTANCE);
        modelBuilder.entity(LocaleCurrencyModel_.__INSTANCE);
        modelBuilder.entity(ServerTimeModel_.__INSTANCE);
        modelBuilder.entity(CategoryModel_.__INSTANCE);
        return modelBuilder;
    }

    /**
     * The three model-wide last pairs are set before any entity is defined. The entities are then
     * added one define method at a time, and build() runs only after all of them have been closed.
     */
    private static byte[] buildModelBytes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The number 14 and the long both equal accountId's indexId(14, 8297853489641887707L).
        modelBuilder.lastIndexId(14, 8297853489641887707L);
        // The number 15 is one above the highest entity id number, AccountModel's 13, and no entity
        // uses 15.
        modelBuilder.lastEntityId(15, 1059689419877323270L);

        // No define method here calls a relation method on the builders. accountId reaches
        // AccountModel through property() with a target entity name instead.
        modelBuilder.lastRelationId(1, 4440139490062266610L);

        // Each define method opens one entity and closes it with entityDone, so the calls must run
        // one after another on the same builder. Message, Product, Card, Account, Sponsor,
        // Transaction, LocaleCurrency, ServerTime and Category is the same order buildModel uses
        // to register the entity info objects.
        defineMessageEntity(modelBuilder);
        defineProductEntity(modelBuilder);
        defineCardEntity(modelBuilder);
        defineAccountEntity(modelBuilder);
        defineSponsorEntity(modelBuilder);
        defineTransactionEntity(modelBuilder);
        defineLocaleCurrencyEntity(modelBuilder);
        defineServerTimeEntity(modelBuilder);
        defineCategoryEntity(modelBuilder);
        // build() turns everything added above into the byte array that buildModel passes to the
        // BoxStoreBuilder constructor.
        return modelBuilder.build();
    }
}
