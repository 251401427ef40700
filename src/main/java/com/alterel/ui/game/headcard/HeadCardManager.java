/*
 * Builds candidate head cards from the bundles stored under keys 4, 8 and 16 of a SparseArray,
 * ranks them, and returns the first card that wants to show. The single instance reads a
 * cloud-configured filter string once, when it is created. FilterConfigParser fills filterOrder
 * with a rank for each listed filter key, and that rank replaces the card's default sortOrder
 * before HeadCardComparator sorts the list.
 */
package com.alterel.ui.game.headcard;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.util.StringSplitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class HeadCardManager {

    /**
     * The next rank handed out by FilterConfigParser. It is reset to 0 before parsing.
     */
    int orderCounter = 0;
    /**
     * Maps a card's filter key to its rank. It stays empty when no filter config is set.
     */
    SparseArray filterOrder = new SparseArray();
    private static HeadCardManager instance;
    private HeadCardManager() {
        loadFilterConfig();
    }

    public static HeadCardManager getInstance() {
        if (null == instance) {
            // Created lazily on the first call, which is also when the filter config is read.
            instance = new HeadCardManager();
        }
        return instance;
    }

    /**
     * 获取显示的卡片，如果没有符合显示的卡片，返回null。
     * 通过该接口获取卡片可以检测权限，并按规则进行排序
     */
    public HeadCard getShowableCard(SparseArray sparseArray) {
        List cards = createCards(sparseArray);
        List showableCards = new ArrayList<HeadCard>();
        Iterator it = cards.iterator();
        while (it.hasNext()) {
            HeadCard each = (HeadCard) it.next();
            // Every card's shouldShow runs, even after one matches. The first showable card in
            // sorted order is returned.
            if (each.shouldShow()) {
                showableCards.add(each);
            }
        }
        return showableCards.size() > 0 ? (HeadCard) showableCards.get(0) : null;
    }

    /**
     * 获取卡片列表，按配置中的排序，置顶卡片为fitler定制
     */
    private List createCards(SparseArray map) {
        List cardList = new ArrayList();
        Bundle activeBundle = (Bundle) map.get(4);
        Bundle pwsveBundle = (Bundle) map.get(8);
        Bundle autostartBundle = (Bundle) map.get(16);
        // One bundle feeds all three abnormal cards, which split on the abnormal flag and the
        // process list.
        if (null != activeBundle) {
            cardList.add(new ActiveAbnormalHeadCard(activeBundle));
            cardList.add(new FixedAbnormalHeadCard(activeBundle));
            cardList.add(new PendingAbnormalHeadCard(activeBundle));
        }

        if (null != pwsveBundle) {
            cardList.add(new PowerSaveNoticeHeadCard(pwsveBundle));
            cardList.add(new PowerSaveHeadCard(pwsveBundle));
        }
        if (null != autostartBundle) {
            cardList.add(new AutoStartHeadCard(autostartBundle));
        }
        // Cards whose key is not in the config keep their constructor default. For example, config
        // "5-6" ranks power save 0 and auto start 1, ahead of active abnormal at its default 3.
        if (filterOrder.size() > 0) {
            Iterator it = cardList.iterator();
            while (it.hasNext()) {
                HeadCard each = (HeadCard)it.next();
                if(null == each){
                    continue;
                }
                Integer score = (Integer) filterOrder.get(each.getFilterKey());
                if (null == score) {
                    //不参与配置控制
                    continue;
                }
                each.setSortOrder(score.intValue());
            }
        }
        // Collections.sort is stable, so cards with equal ranks keep the insertion order above.
        Collections.sort(cardList, new HeadCardComparator(this));

        return cardList;
    }

    private void loadFilterConfig() {
        String filterConfig = CloudConfigReader.getStringValue("switch",
                "gamebox_head_card_filter_config",
                null);
        if (!TextUtils.isEmpty(filterConfig)) {
            orderCounter = 0;
            StringSplitter.split(filterConfig,
                    "-",
                    new FilterConfigParser(this));
        }
    }
}
