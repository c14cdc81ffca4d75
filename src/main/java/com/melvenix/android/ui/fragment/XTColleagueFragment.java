/*
 * Builds the colleague screen: a search entry that opens person search, and a list of people read
 * from the person cache, sorted by the pinyin of their names and grouped by first letter.
 * loadColleagues does the reading, sorting and group marking once per view creation. The same list
 * instance backs both the adapter and the click handler, so a row's position indexes straight into
 * it to look up that person's details.
 */
package com.melvenix.android.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvenix.android.domain.AddressBook;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.adapter.ColleagueAdapter;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.commons.PinYin;
import com.dornemex.eas.eclite.commons.store.StoreManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 同事页（通讯录）：搜同事入口，与缓存里的同事（公共号除外），按拼音分组；点一人打开他的资料
 */
public class XTColleagueFragment extends KDBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fag_start_colleague, container, false);
        view.findViewById(R.id.colleague_layout_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityIntentTools.gotoPersonSearchActivity(getActivity());
            }
        });
        // Final so the click listener below can read it; the adapter and the listener share this
        // one list, so their positions must match.
        final List<AddressBook> colleagues = loadColleagues();
        ListView list = (ListView) view.findViewById(R.id.colleague_lv_persons);
        list.setAdapter(new ColleagueAdapter(getActivity(), colleagues, true));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Only the id is kept in the row, so the full PersonDetail is fetched from the
                // cache at click time.
                ActivityIntentTools.gotoPersonInfoActivity(getActivity(),
                        PersonCacheItem.getPersonDetail(colleagues.get(position).id));
            }
        });
        return view;
    }

    /** 按名字的拼音排序，组名为拼音首字母（不是字母的归 #），与上一人同组时不再显示组标题 */
    private static List<AddressBook> loadColleagues() {
        List<AddressBook> colleagues = new ArrayList<AddressBook>();
        final Map<AddressBook, String> pinyins = new HashMap<AddressBook, String>();
        // Only rows whose manager column equals "0" are read.
        Cursor c = StoreManager.db().rawQuery("SELECT personId, name, photoUrl FROM PersonCacheItem WHERE manager=?",
                new String[]{"0"});
        try {
            while (c.moveToNext()) {
                AddressBook book = new AddressBook();
                book.id = c.getString(0);
                book.name = c.getString(1);
                book.ProfileImageURL = c.getString(2);
                // Uppercasing with Locale.ROOT keeps letters the same whatever the device locale.
                // For example, pinyin "zhangsan" becomes "ZHANGSAN" with group key "Z", while an
                // empty pinyin or one that starts with a digit gets "#".
                String pinyin = PinYin.getPinYin(book.name).toUpperCase(Locale.ROOT);
                book.stort = pinyin.length() > 0 && pinyin.charAt(0) >= 'A' && pinyin.charAt(0) <= 'Z'
                        ? pinyin.substring(0, 1) : "#";
                // The pinyin is kept per entry so the comparator below does not recompute it on
                // each comparison.
                pinyins.put(book, pinyin);
                colleagues.add(book);
            }
        } finally {
            c.close();
        }
        Collections.sort(colleagues, new Comparator<AddressBook>() {
            @Override
            public int compare(AddressBook a, AddressBook b) {
                // Collections.sort is stable, so people with equal pinyin keep the query's order,
                // and keys that start with a digit sort before "A".
                return pinyins.get(a).compareToIgnoreCase(pinyins.get(b));
            }
        });
        // Starting at 1 leaves the first entry's isProtected at its default. Each later entry is
        // set true when its group key matches the one before; for example, keys A, A, B give
        // default, true, false.
        for (int i = 1; i < colleagues.size(); i++) {
            colleagues.get(i).isProtected = colleagues.get(i).stort.equals(colleagues.get(i - 1).stort);
        }
        return colleagues;
    }
}
