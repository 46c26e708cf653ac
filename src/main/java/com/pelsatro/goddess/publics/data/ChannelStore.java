/*
 * Stores channel data in shared preferences in two forms and returns it. A GroudBean is saved as
 * Base64 text of Java serialization under a fixed key. A ConchGroup is saved as Gson JSON,
 * encrypted with CryptoUtil, under a key suffixed by AppStorage.getDataApp(). The group getters
 * reload and decrypt that list on every call, so their removals and reorderings change only the
 * returned objects and not what is stored. fetchUpdate supplies a subscriber that saves each
 * received GroudBean and then either broadcasts or forwards it, depending on its refresh flag.
 */
package com.pelsatro.goddess.publics.data;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import app.common.util.log.Logger;
import app.common.util.CryptoUtil;

import app.net.ErrorMapper.ApiException;
import app.net.NetworkSubscriber;

import live.presenter.ChannelApi;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.ifunstv.R;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ChannelStore {
	private Context mContext;
	private static ChannelStore sInstance;

	private ChannelStore(Context context) {
		this.mContext = context;
		 Preconditions.checkNotNull(context);
	}
	/**
	 * Lazily created singleton: only the context passed on the first call is kept, and later
	 * arguments are ignored.
	 */
	public static ChannelStore getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ChannelStore(context);
		}
		return sInstance;
	}
	private static Map<String, Channel> sChannelsByName = new HashMap<String, Channel>();
	private static Map<String, Channel> sChannelsById = new HashMap<String, Channel>();


	/**
	 * Never returns null: an empty stored string, any exception while reading the object stream,
	 * or a null result each yield a new empty GroudBean.
	 */
	public  GroudBean loadGroudBean() {
		ByteArrayInputStream bais;
		ObjectInputStream ois;
		GroudBean savedSet = null;

		String data = helperSharedPreferences.getString("groudBean", mContext);
		if (data.equals("")) {
			return new GroudBean();
		}

		byte[] base64Data = Base64.decode(data, Base64.DEFAULT);
		bais = new ByteArrayInputStream(base64Data);
		try {
			ois = new ObjectInputStream(bais);
			savedSet = (GroudBean) ois.readObject();
		} catch (OptionalDataException e) {
			return new GroudBean();
		} catch (ClassNotFoundException e) {
			return new GroudBean();
		} catch (StreamCorruptedException e) {
			return new GroudBean();
		} catch (IOException e) {
			return new GroudBean();
		}catch (Exception e) {
			return new GroudBean();
		}
		if (savedSet == null) {
			return new GroudBean();
		}

		return savedSet    ;
	}

	/**
	 * Drops every group whose password is non-empty, walking by index. After a removal, i is
	 * decremented so the element shifted into slot i is not skipped. For example, with groups
	 * [open, locked, open2], index 1 is removed, i returns to 1, and open2 is checked next.
	 */
	public List<ChannelGroup> getPublicGroups() {
		List<ChannelGroup> channelGroups= loadChannelGroups();
		for ( int i=0;channelGroups.size()>i;i++){
			ChannelGroup channelGroup=channelGroups.get(i);
			Logger.debug("size="+channelGroup.getList().size()+",i="+i);

			if (!TextUtils.isEmpty(channelGroup.getGroupPassword())){
				channelGroups.remove(i);
				i--;
			}
		}
		return channelGroups;
	}

	/**
	 * Only the first group is reordered, and it must exist, because get(0) throws on an empty
	 * list. Its channels are deduplicated by NameTW and then sorted by channel number. The sort is
	 * stable, so channels with equal numbers keep NameTW order. For example, A(nameTW x, 3), B(x,
	 * 1) and C(y, 2) leave A and C, ordered C then A.
	 */
	public List<ChannelGroup> getSortedChannels( ) {

		List<ChannelGroup> channelGroups= loadChannelGroups();


		List<Channel> playList=new ArrayList<>();
		playList.addAll(channelGroups.get(0).getList());
		channelGroups.get(0).getList().clear();
		List<Channel> sorted=sortByNameTw(playList);

		Collections.sort(sorted, new Comparator<Channel>() {
			@Override
			public int compare(Channel lhs, Channel rhs) {
				return lhs.getChannelNumber()-rhs.getChannelNumber();
			}
		});
		channelGroups.get(0).getList().addAll(sorted);
		return  channelGroups;
	}



	/**
	 * Writes the bean with Java serialization and stores the Base64 text under the same key that
	 * loadGroudBean reads. It returns false only when writeObject throws, for example on a
	 * non-serializable field, and nothing is stored in that case.
	 */
	public boolean saveGroudBean(final GroudBean grouds) {
		ByteArrayOutputStream baos;
		ObjectOutputStream oos;
		byte[] data;

		baos = new ByteArrayOutputStream();
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(grouds);
		} catch (IOException e) {
			Logger.error("Save Fav list err " + e);
			return false;
		}
		data = baos.toByteArray();
		helperSharedPreferences.putString("groudBean", new String(Base64.encode(data, Base64.DEFAULT)), mContext);
		return true;
	}


	/**
	 * Builds a TreeSet ordered by NameTW, so channels whose NameTW values compare equal collapse
	 * to the first one added. Returns them as a new list in NameTW order and leaves the input list
	 * unchanged.
	 */
	private static List<Channel> sortByNameTw(List<Channel> channels) {
		Set<Channel> set = new TreeSet<Channel>((cl, cr) -> cl.getNameTW().compareTo(cr.getNameTW()));
		set.addAll(channels);
		channels = new ArrayList<Channel>(set);

		return channels;
	}
	/**
	 * With refresh true, results and errors go out as a local broadcast and callback is never
	 * called. With refresh false, both go to callback. In both modes a received GroudBean is saved
	 * before anyone is notified.
	 */
	public void fetchUpdate(final DataResponse dataResponse,boolean refresh, int pageNum,ChannelCallbacks.Callback2<GroudBean> callback) {
		ChannelApi api = null;

		api.fetchGroupsAsync(dataResponse,pageNum,new NetworkSubscriber<GroudBean>() {
			@Override
			public void handleError(ApiException e) {
				if (refresh){
					sendRefreshBroadcast(false);

				}else {
					callback.onError(e);
				}

			}

			@Override
			public void onNext(GroudBean contentProvider) {

				if (refresh){
					saveGroudBean(contentProvider);
					sendRefreshBroadcast(true);
				}else {
					saveGroudBean(contentProvider);
					callback.onNext(contentProvider);
				}

			}
		});
	}

	/**
	 * Sends a local broadcast with action com.pelsatro.refresh.channel.receiver. loading is true on
	 * success and false on error.
	 */
	private void sendRefreshBroadcast(boolean loading) {
		Logger.debug("发送广播---------------");
		Intent refreshCoil = new Intent();
		refreshCoil.putExtra("loading",loading);
		refreshCoil.setAction("com.pelsatro.refresh.channel.receiver");
		LocalBroadcastManager.getInstance(TVApplication.getInstance()).sendBroadcast(refreshCoil);
	}

	/**
	 * Inserts a new group at index 0 whose four name fields all hold the localized collect string,
	 * with group id -1 and id 0. The passed list itself is modified and returned, so it must be
	 * mutable.
	 */
	public List<ChannelGroup> addCollectGroup(List<ChannelGroup> channelGroups){
		String collect= TVApplication.getAppResources().getString(R.string.collect);
		ChannelGroup channelGroup=new ChannelGroup();
		channelGroup.setGroupName(collect);
		channelGroup.setGroupNcn(collect);
		channelGroup.setGroupNen(collect);
		channelGroup.setGroupNtw(collect);
		channelGroup.setGroupId(-1);
		channelGroup.setId(0);
		channelGroups.add(0,channelGroup);
		return channelGroups;
	}

	/**
	 * A null argument deletes the stored entry instead of writing one. Otherwise the JSON is
	 * encrypted and stored under ChannelGroup plus the AppStorage.getDataApp() value, the same key
	 * that loadChannelGroups reads.
	 */
	public void saveChannelGroups(ConchGroup savedSet ){
		String mac = AppStorage.getDataApp();
		if (savedSet == null ) {
			helperSharedPreferences.remove("ChannelGroup"+mac, mContext);
			return;
		}
		Gson gson = new Gson();
		String json = gson.toJson(savedSet);
		String strSrc = CryptoUtil.encrypt(json, "CIPHER_KEY_PLACEHOLDER");
		helperSharedPreferences.putString("ChannelGroup"+mac, strSrc,mContext);
	}

	/**
	 * Returns an empty list when nothing is stored or when decryption yields empty text. Otherwise
	 * it parses the decrypted JSON as a ConchGroup and returns its group list.
	 */
	public List<ChannelGroup> loadChannelGroups() {
		String mac = AppStorage.getDataApp();
		String data = helperSharedPreferences.getString("ChannelGroup"+mac, mContext);
		if (TextUtils.isEmpty(data)) {
			return new ArrayList<>();
		}
		Gson gson = new Gson();
		String json = CryptoUtil.decrypt(data, "CIPHER_KEY_PLACEHOLDER");
		if (TextUtils.isEmpty(json)){
			return new ArrayList<>();
		}
		ConchGroup savedSet=gson.fromJson(json, ConchGroup.class);

		return savedSet.getChannelGroupList()    ;
	}

}
