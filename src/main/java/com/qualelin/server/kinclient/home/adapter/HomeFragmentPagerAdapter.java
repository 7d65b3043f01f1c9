/*
 * Supplies the home screen's ViewPager tabs, whose set and order come from the role flags of the
 * cached user. setList rebuilds mList as a list of tab type codes and notifies the pager. Each
 * per-position method maps the position to a type code, then maps that code to a fragment, title,
 * icon or refresh flag. Because getItemPosition answers POSITION_NONE, every notify recreates all
 * pages. instantiateItem may swap a found fragment for a fresh one while that tab type's refresh
 * flag is set. Until setList runs, getCount is 0 and the pager shows no page.
 */
package com.qualelin.server.kinclient.home.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.qualelin.server.kinclient.home.fragment.HomeFragment;
import com.qualelin.server.kinclient.home.fragment.MineFragment;
import com.qualelin.server.kinclient.home.fragment.RepairFragment;
import com.qualelin.server.kinclient.home.fragment.StewardFragment;
import com.qualelin.server.kinclient.home.fragment.WorksheetFragment;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.views.viewpager.indicator.IconPagerAdapter;
import com.zenlavio.ruidan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs depend on the cached user's flags. mList holds tab type codes, not positions: with only
 * isHousekeeper "1", mList is [2, 3, 4], so position 0 is FRAGMENT_STEWARD, titled "超级管家".
 */
public class HomeFragmentPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

	/**
	 * Tab type codes. Each code also indexes ICONS, LABELS and isRefresh, so the codes and those
	 * three arrays must keep the same order.
	 */
	private final int FRAGMENT_HOME = 0;
	private final int FRAGMENT_WORKORDER = 1;
	private final int FRAGMENT_STEWARD = 2;
	private final int FRAGMENT_REPAIR = 3;
	private final int FRAGMENT_MINE = 4;

	private final int[] ICONS = new int[] {
			R.drawable.selector_tab_home,
			R.drawable.selector_tab_workorder,
			R.drawable.selector_tab_steward,
			R.drawable.selector_tab_repair,
			R.drawable.selector_tab_mine,
	};

	private final String[] LABELS = new String[] {
			"大厅",
			"工单管理",
			"超级管家",
			"临时工单",
			"我的",
	};

	private FragmentManager fm;

	/**
	 * Pending-replacement flags per tab type, indexed by type code rather than by position. A true
	 * entry makes the next instantiateItem for that type replace its fragment.
	 */
	private boolean[] isRefresh;

	/**
	 * Tab type codes in display order. While this is null, most position-based methods return
	 * their empty default: count 0, null fragment, empty title, icon 0, refresh false.
	 */
	private List<Integer> mList;

	public HomeFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
		this.fm = fm;
		// Only the steward entry starts true, so the first time the steward tab is instantiated,
		// the fragment just created is replaced by another new one.
		isRefresh = new boolean[]{
				false,
				false,
				true,
				false,
				false
		};
	}

	/**
	 * Re-reads the cached user on each call, so changed role flags show up only after the next
	 * setList. The notify then drops and recreates every page.
	 */
	public void setList() {
		this.mList = getList();
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		if (mList != null) {
			LogUtil.e("HomeFragmentPagerAdapter", "getItem..." + position + ", " + mList.get(position));
			// With mList [0, 1, 4], position 2 maps to code 4 and yields a MineFragment. A new
			// instance is built on every call.
			if (mList.get(position) == FRAGMENT_HOME) {
				return new HomeFragment();
			} else if (mList.get(position) == FRAGMENT_WORKORDER) {
				return new WorksheetFragment();
			} else if (mList.get(position) == FRAGMENT_STEWARD) {
				return new StewardFragment();
			} else if (mList.get(position) == FRAGMENT_REPAIR) {
				return new RepairFragment();
			} else if (mList.get(position) == FRAGMENT_MINE) {
				return new MineFragment();
			}
		}
		return null;
	}

	@Override
	public int getItemPosition(@NonNull Object object) {
		LogUtil.e("HomeFragmentPagerAdapter", "getItemPosition..." + object);
		// Answering POSITION_NONE for every object makes notifyDataSetChanged destroy and
		// re-instantiate every page, which is how a rebuilt mList takes effect.
		return POSITION_NONE;//这个方法用来告诉ViewPager是要更新还是删除
	}

	@Override
	public long getItemId(int position) {
		// Tags pages by tab type code, so a fragment is only reused for the same tab type.
		return mList == null ? position : mList.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LogUtil.e("HomeFragmentPagerAdapter", "instantiateItem..." + position + ", " + getRefresh(position));
		Fragment fragment = (Fragment)super.instantiateItem(container, position);//这个会自己判断Fragment是否已添加到FragmentManager
		LogUtil.e("HomeFragmentPagerAdapter", "instantiateItem..." + fragment + ", " + fragment.getTag());
		// When the flag is set, the fragment just found or created is removed. A new one from
		// getItem is added under the same tag, so later lookups by that tag find the replacement.
		if (getRefresh(position)) {
			// 用同一个tag替换为新的Fragment
			String tag = fragment.getTag();
			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(fragment);
			fragment = getItem(position);
			ft.add(container.getId(), fragment, tag);
			ft.attach(fragment);
			// Allowing state loss lets the swap commit even after the host's state has been saved,
			// but the swap is then not part of that saved state.
			ft.commitAllowingStateLoss();
			// Clearing the flag limits the swap to once per setRefresh(true) or per initial true
			// entry.
			setRefresh(position, false);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (mList != null) {
			if (mList.get(position) == FRAGMENT_HOME) {
				return LABELS[0];
			} else if (mList.get(position) == FRAGMENT_WORKORDER) {
				return LABELS[1];
			} else if (mList.get(position) == FRAGMENT_STEWARD) {
				return LABELS[2];
			} else if (mList.get(position) == FRAGMENT_REPAIR) {
				return LABELS[3];
			} else if (mList.get(position) == FRAGMENT_MINE) {
				return LABELS[4];
			}
		}
		// Empty title when mList is null or holds a code with no label.
		return "";
	}

	@Override
	public int getIconResId(int position) {
		if (mList != null) {
			if (mList.get(position) == FRAGMENT_HOME) {
				return ICONS[0];
			} else if (mList.get(position) == FRAGMENT_WORKORDER) {
				return ICONS[1];
			} else if (mList.get(position) == FRAGMENT_STEWARD) {
				return ICONS[2];
			} else if (mList.get(position) == FRAGMENT_REPAIR) {
				return ICONS[3];
			} else if (mList.get(position) == FRAGMENT_MINE) {
				return ICONS[4];
			}
		}
		// 0 means no icon when mList is null or holds an unknown code.
		return 0;
	}

	@Override
	public String[] getIconPath(int position) {
		return null;
	}

	/**
	 * Sets the flag for each tab type currently in mList and leaves other types untouched; a null
	 * or empty mList changes nothing. The next instantiateItem of each flagged tab then replaces
	 * its fragment.
	 */
	public void setRefresh(boolean isRefresh) {
		if (mList != null && mList.size() > 0) {
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i) == FRAGMENT_HOME) {
					this.isRefresh[0] = isRefresh;
				} else if (mList.get(i) == FRAGMENT_WORKORDER) {
					this.isRefresh[1] = isRefresh;
				} else if (mList.get(i) == FRAGMENT_STEWARD) {
					this.isRefresh[2] = isRefresh;
				} else if (mList.get(i) == FRAGMENT_REPAIR) {
					this.isRefresh[3] = isRefresh;
				} else if (mList.get(i) == FRAGMENT_MINE) {
					this.isRefresh[4] = isRefresh;
				}
			}
		}
	}

	/**
	 * Reads the flag of the tab type at this position, going through its type code; false when
	 * mList is null.
	 */
	private boolean getRefresh(int position) {
		if (mList != null) {
			if (mList.get(position) == FRAGMENT_HOME) {
				return isRefresh[0];
			} else if (mList.get(position) == FRAGMENT_WORKORDER) {
				return isRefresh[1];
			} else if (mList.get(position) == FRAGMENT_STEWARD) {
				return isRefresh[2];
			} else if (mList.get(position) == FRAGMENT_REPAIR) {
				return isRefresh[3];
			} else if (mList.get(position) == FRAGMENT_MINE) {
				return isRefresh[4];
			}
		}
		return false;
	}

	private void setRefresh(int position, boolean isRefresh) {
		if (mList != null) {
			if (mList.get(position) == FRAGMENT_HOME) {
				this.isRefresh[0] = isRefresh;
			} else if (mList.get(position) == FRAGMENT_WORKORDER) {
				this.isRefresh[1] = isRefresh;
			} else if (mList.get(position) == FRAGMENT_STEWARD) {
				this.isRefresh[2] = isRefresh;
			} else if (mList.get(position) == FRAGMENT_REPAIR) {
				this.isRefresh[3] = isRefresh;
			} else if (mList.get(position) == FRAGMENT_MINE) {
				this.isRefresh[4] = isRefresh;
			}
		}
	}

	/**
	 * Order here is tab order. HOME and WORKORDER need customer, service, business or supervision
	 * set to "1"; STEWARD needs housekeeper; REPAIR needs customer, service or housekeeper; MINE is
	 * always last, so the list is never empty.
	 */
	private List<Integer> getList() {
		List<Integer> temp = new ArrayList<>();
		//大厅, 工单管理, 超级管家, 临时工单, 我的
		if (CacheUtil.getUserInfo() != null) {
			// Same condition as for WORKORDER below, so HOME and WORKORDER are always present
			// together or both absent.
			if ("1".equals(CacheUtil.getUserInfo().getIsCustomer()) || "1".equals(CacheUtil.getUserInfo().getIsService()) || "1".equals(CacheUtil.getUserInfo().getIsBusiness()) || "1".equals(CacheUtil.getUserInfo().getIsSupervision()))
				temp.add(FRAGMENT_HOME);
			if ("1".equals(CacheUtil.getUserInfo().getIsCustomer()) || "1".equals(CacheUtil.getUserInfo().getIsService()) || "1".equals(CacheUtil.getUserInfo().getIsBusiness()) || "1".equals(CacheUtil.getUserInfo().getIsSupervision()))
				temp.add(FRAGMENT_WORKORDER);
			if ("1".equals(CacheUtil.getUserInfo().getIsHousekeeper()))
				temp.add(FRAGMENT_STEWARD);
			if ("1".equals(CacheUtil.getUserInfo().getIsCustomer()) || "1".equals(CacheUtil.getUserInfo().getIsService()) || "1".equals(CacheUtil.getUserInfo().getIsHousekeeper()))
				temp.add(FRAGMENT_REPAIR);
		}
		temp.add(FRAGMENT_MINE);
		return temp;
	}

	/**
	 * The steward tab's position, or -1 when the user has none.
	 */
	public int getStewardIndex() {
		// Scans in tab order. With mList [0, 1, 2, 3, 4] the result is 2; with [0, 1, 3, 4] it is
		// -1.
		if (mList != null && mList.size() > 0) {
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i) == FRAGMENT_STEWARD) {
					return i;
				}
			}
		}
		return -1;
	}
}
