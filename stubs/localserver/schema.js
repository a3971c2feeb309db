/*
 * SscCoreSDK: the schema script the local server serves. render(pageCode, workCardJsonText) turns one
 * work card into the JSON text {"hierarchy":{"root","structure"},"data"} that SchemaUtils (worker
 * cards) and AssistantSchemaUtils (assistant cards) draw. Plain ES5.
 */
var ACTIONS = {
    created: [['AcceptOrderContainer', '接单'], ['GiveUpContainer', '放弃']],
    accepted: [['ReserveContainer', '预约'], ['SuspendContainer', '挂起']],
    reserve_failed: [['ReserveContainer', '重新预约'], ['SuspendContainer', '挂起']],
    reserved: [['SignInContainer', '签到'], ['ChangeReservationContainer', '改约'], ['SuspendContainer', '挂起']],
    sign_in: [['IdentifyContainer', '核销'], ['SuspendContainer', '挂起']],
    suspend: [['ChangeReservationContainer', '重新预约']]
};

function v(x) {
    return {value: x};
}

function Schema() {
    this.structure = {root: []};
    this.data = {};
    this.count = 0;
}

Schema.prototype.add = function (parent, tag, fields) {
    var id = tag + '_' + (this.count++);
    this.data[id] = {tag: tag, fields: fields || {}};
    this.structure[id] = [];
    this.structure[parent].push(id);
    return id;
};

/** The card itself: a white rounded column, the only child of the root. */
Schema.prototype.card = function () {
    this.data.card = {tag: 'DCColumn', fields: {backgroundColor: v('#ffffff'), borderRadius: v(9)}};
    this.structure.card = [];
    this.structure.root = ['card'];
};

Schema.prototype.label = function (parent, text, color, size, weight, lines) {
    var f = {text: v(text || ''), color: v(color || '#111111'), fontSize: v(size || 14)};
    if (weight) {
        f.fontWight = v(weight);
    }
    if (lines) {
        f.numberOfLine = v(String(lines));
    }
    return this.add(parent, 'DCLabel', f);
};

Schema.prototype.space = function (parent, width, height) {
    return this.add(parent, 'DCSpace', {width: v(width), height: v(height)});
};

/** A fixed-width cell of the action bar holding one button; the first one is filled with the theme color. */
Schema.prototype.button = function (bar, count, primary) {
    var f = {width: v(Math.floor(330 / count)), height: v(40)};
    if (primary) {
        f.backgroundColor = v('themeColor');
        f.borderRadius = v(20);
    }
    return this.add(bar, 'DCContainer', f);
};

Schema.prototype.json = function () {
    return JSON.stringify({hierarchy: {root: 'root', structure: this.structure}, data: this.data});
};

function goodsList(card) {
    var list = card.workcardVOList || [], out = [], i, g;
    for (i = 0; i < list.length; i++) {
        g = list[i];
        out.push({title: g.auctionTitle || g.title || '', img: g.auctionPicUrl || g.img || '', tagInfo: g.tagInfo || [],
            signInfo: g.signInfo || '', descs: g.serviceCodeDesc || '', imgDesc: g.brand || '', bizCode: card.bizCode || card.workcardBizCode || ''});
    }
    return out;
}

function header(s, card, statusText, radio) {
    var row = s.add('card', 'DCThemeRow', {height: v(40)});
    if (radio) {
        s.add(row, 'WorkHeaderRadioWidget', {});
    } else {
        s.space(row, 12, 10);
    }
    s.label(row, statusText, '#ffffff', 16, 500, 1);
    s.space(row, 8, 10);
    if (card.reservationTime) {
        s.label(row, (card.reservationTimeTitle || '') + ' ' + card.reservationTime, '#ffffff', 12, 0, 1);
    }
}

function body(s, card, phone, address, name) {
    var col = s.add('card', 'DCColumn', {}), row, info, goods = goodsList(card);
    if (card.alertRecordVOList) {
        row = s.add(col, 'DCRow', {backgroundColor: v('#FF5A5A'), borderRadius: v(4)});
        s.add(row, 'WorkOrderCountDownWidget', {alertRecordVOList: v(card.alertRecordVOList)});
    }
    if (goods.length > 0) {
        s.space(col, 10, 8);
        s.add(col, 'WorkOrderGoodsWidget', {workcardVOList: v(JSON.stringify(goods))});
    }
    row = s.add(col, 'DCRow', {});
    s.space(row, 12, 10);
    info = s.add(row, 'DCColumn', {width: v(230)});
    s.label(info, name, '#111111', 15, 500, 1);
    s.label(info, address, '#666666', 13, 0, 2);
    s.add(row, 'WorkOrderSafePhoneWidget', {buyerPhone: v(phone || '')});
    s.add(row, 'WorkOrderAddressWidget', {buyerAddress: v(address || '')});
    return col;
}

function workerCard(card, compact) {
    var s = new Schema(), col, tags = card.tags || [], i, chip, actions = ACTIONS[card.statusCode] || [], box;
    s.card();
    header(s, card, card.status || card.statusCode, false);
    if (!compact && tags.length > 0) {
        var tagRow = s.add('card', 'DCRow', {});
        s.space(tagRow, 12, 24);
        for (i = 0; i < tags.length; i++) {
            chip = s.add(tagRow, 'DCContainer', {borderRadius: v(3), borderWidth: v(1), borderColor: v('#FF5A5A'), borderColorAlpha: v(0.4)});
            s.label(chip, tags[i].tagDesc, '#FF5A5A', 12, 500, 1);
            s.space(tagRow, 4, 4);
        }
    }
    col = body(s, compact ? {reservationTime: card.reservationTime, alertRecordVOList: card.alertRecordVOList} : card,
        card.buyerPhone, card.buyerAddress, card.buyerName);
    if (card.suspendReason || card.reserveFailReason) {
        s.label(col, (card.suspendReason ? '挂起原因：' + card.suspendReason : '预约失败：' + card.reserveFailReason), '#FF8833', 12, 0, 1);
    }
    if (actions.length > 0) {
        s.add('card', 'WorkOrderLineWidget', {});
        box = s.add('card', 'ActionsContainer', {});
        for (i = 0; i < actions.length; i++) {
            s.add(s.button(box, actions.length, i === 0), actions[i][0], {title: v(actions[i][1]), actionInfo: v(card.statusCode)});
        }
    }
    return s.json();
}

function assistantCard(card) {
    var s = new Schema(), tags = [], i, col, links = card.links || [], box, pop;
    s.card();
    header(s, card, (card.supplyWorkcardInfoVO || {}).statusDesc || '', card.workcardScenesStatus === 0);
    for (i = 0; i < (card.tags || []).length; i++) {
        tags.push({name: card.tags[i].name, description: card.tags[i].description});
    }
    if (tags.length > 0) {
        s.add('card', 'WorkOrderTagsWidget', {tags: v(JSON.stringify(tags))});
    }
    col = body(s, card, card.buyerPhone, card.buyerAddress, card.buyerName);
    if (card.workcardWorkerName) {
        s.label(col, '师傅：' + card.workcardWorkerName + ' ' + (card.workcardWorkerMobile || ''), '#333333', 13, 0, 1);
    }
    if (card.complaint) {
        s.label(col, '求助：' + (card.complaint.content || ''), '#FF5A5A', 13, 0, 2);
    }
    if (links.length > 0) {
        s.add('card', 'WorkOrderLineWidget', {});
        box = s.add('card', 'ActionsContainer', {});
        s.add(s.button(box, 1, false), 'OpenLinkContainer', {title: v(links[0].title), url: v(links[0].url)});
        if (links.length > 1) {
            pop = s.add(box, 'DCPopColumn', {title: v('更多')});
            for (i = 1; i < links.length; i++) {
                s.add(pop, 'OpenLinkContainer', {title: v(links[i].title), url: v(links[i].url)});
            }
        }
    }
    return s.json();
}

function render(pageCode, workCardJsonText) {
    var card = JSON.parse(workCardJsonText);
    if (pageCode === 'work_card_autarky_list_cell') {
        return workerCard(card, false);
    }
    if (pageCode === 'work_card_list_cell') {
        return workerCard(card, true);
    }
    if (pageCode === 'assistant_work_card_list_cell_new') {
        return assistantCard(card);
    }
    throw new Error('unknown pageCode: ' + pageCode);
}
