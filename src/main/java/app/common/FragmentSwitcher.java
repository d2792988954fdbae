/*
 * Keeps several fragments in one container and switches between them by tag, hiding the ones that
 * are not on screen instead of destroying them. showFragment looks a tag up first in the
 * FragmentManager, then in the fragmentsByTag cache, and then in a registered factory. Hidden
 * fragments are queued oldest first in recentFragments, which trimCache uses to release them. Each
 * switching method builds one transaction and commits it in finally, so the commit happens even on
 * an early return or an unknown tag.
 */
package app.common;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * fragment 缓存
 */

public class FragmentSwitcher {

    /**
     * Supplies a fragment the first time a tag is requested; returning null makes showFragment
     * treat the tag as unknown.
     */
    @FunctionalInterface
    public interface FragmentFactory {
        Fragment create();
    }

    private int containerId;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;

    /**
     * Hidden fragments in the order they were hidden, with the oldest at index 0; the fragment
     * being shown is taken out of this list.
     */
    private final List<Fragment> recentFragments = new ArrayList<>();
    /**
     * Keys are held weakly, so an entry can drop out once its tag string is no longer referenced
     * elsewhere; findOrCreateFragment then falls back to the factory.
     */
    private final Map<String, Fragment> fragmentsByTag = new WeakHashMap<>();
    private final Map<String, FragmentFactory> factories = new ArrayMap<>();

    public FragmentSwitcher(FragmentManager fragmentManager, @IdRes int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    /**
     * A cache hit wins. Otherwise the factory's fragment is cached under the tag before it is
     * returned. No factory, or a null result, throws IllegalAccessException.
     */
    private Fragment findOrCreateFragment(String tag) throws IllegalAccessException {
        Fragment fragment = fragmentsByTag.get(tag);
        if (fragment != null) return fragment;
        FragmentFactory factory = factories.get(tag);
        if (factory != null) {
            fragment = factory.create();
            if (fragment != null) {
                registerFragment(tag, fragment);
                return fragment;
            }
        }
        // 缓存 中 找不到 fragment
        throw new IllegalAccessException("did not find Fragment by " + tag);
    }

    private void touchRecent(@NonNull Fragment fragment) {
        // Removing first and then appending moves an already listed fragment to the end, so it is
        // never listed twice.
        recentFragments.remove(fragment);
        recentFragments.add(fragment);
    }

    public FragmentSwitcher registerFragment(String tag, Fragment fragment) {
        fragmentsByTag.put(tag, fragment);
        return this;
    }

    //注册工厂
    public FragmentSwitcher registerFactory(String tag, FragmentFactory factory) {
        factories.put(tag, factory);
        return this;
    }

    public void removeFragment(String tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        try {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                // The fragment is hidden, not removed, so it stays in the FragmentManager and a
                // later showFragment for this tag only shows it again.
                ft.hide(fragment);
                touchRecent(fragment);
                // The next showFragment shows something again, this tag included.
                if (fragment == currentFragment) currentFragment = null;
            }
        } finally {
            ft.commit();
        }
    }

    /**
     * level >= 15 时处理最早放入 recent 的 fragment；
     * level >= 20 时再把它从缓存中移除
     */
    public void trimCache(int level) {
        Fragment oldest = recentFragments.size() > 0 ? recentFragments.get(0) : null;
        if (oldest == null) return;

        // Levels below 15 do nothing. At 15 the oldest fragment leaves the FragmentManager but
        // stays cached and listed, so two calls at level 15 both target the same fragment.
        if (level >= 15) {
            fragmentManager.beginTransaction()
                    .remove(oldest)
                    .commitAllowingStateLoss();
        }

        if (level >= 20) {
            for (Map.Entry<String, Fragment> entry : fragmentsByTag.entrySet()) {
                if (entry.getValue() == oldest) {
                    // The loop breaks right after the removal, so the map is not iterated again
                    // after it changes. If oldest is not cached, it also stays in recentFragments.
                    fragmentsByTag.remove(entry.getKey());
                    recentFragments.remove(oldest);
                    break;
                }
            }
        }
    }

    /**
     * 隐藏当前的 fragment 并显示 tag 对应的 fragment
     */
    public void showFragment(String tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        try {
            Fragment next = fragmentManager.findFragmentByTag(tag);
            if (currentFragment != null) {
                // Showing the current tag again changes nothing; finally still commits the empty
                // transaction.
                if (next == currentFragment) {
                    recentFragments.remove(next);
                    return;
                }
                ft.hide(currentFragment);
                touchRecent(currentFragment);
            }
            if (next == null) {
                // When the fragment is not yet added, it comes from the cache or the factory and
                // is added under the tag, so findFragmentByTag finds it next time.
                next = findOrCreateFragment(tag);
                ft.add(containerId, next, tag);
            } else {
                ft.show(next);
            }
            currentFragment = next;
            recentFragments.remove(next);
        } catch (IllegalAccessException e) {
            // An unknown tag is only logged; currentFragment keeps its old value and stays shown.
            e.printStackTrace();
            if (currentFragment != null) {
                // This show follows the hide queued above in the same transaction, so the current
                // fragment stays visible.
                ft.show(currentFragment);
                recentFragments.remove(currentFragment);
            }
        } finally {
            ft.commit();
        }

    }
}
