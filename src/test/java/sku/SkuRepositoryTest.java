/*
 * Checks that SkuRepository shares one connection among its observers and passes on a purchase
 * list only when it changes. Two observers collect what they receive while ownership is changed
 * through b.a_2.setOwnedPurchases, which tearDown resets to empty.
 */
package sku;

import static org.junit.Assert.*;

import com.android.billingclient.api.h;
import io.reactivex.disposables.Disposable;
import java.util.*;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SkuRepositoryTest {
    @After
    public void tearDown() {
        b.a_2.setOwnedPurchases(Collections.emptyList());
    }

    @Test
    public void sharesOneConnectionAndSendsOnlyChanges() {
        List<h> none = Collections.emptyList(), one = Collections.singletonList(new h("tok"));
        SkuRepository repository = new SkuRepository(RuntimeEnvironment.getApplication());
        List<List<h>> first = new ArrayList<>(), second = new ArrayList<>();

        Disposable firstObserver = repository.observe(first::add);
        b.a_2.setOwnedPurchases(one);
        Disposable secondObserver = repository.observe(second::add);
        b.a_2.setOwnedPurchases(one);
        repository.getSku().a(null, "remove_ads", "inapp");
        b.a_2.setOwnedPurchases(none);
        // The first observer gets none when it subscribes, then one, then none. The repeated one
        // and the getSku().a call send nothing because the list does not change. The second
        // observer subscribes while one is owned, so it gets one at once, then none.
        assertEquals(Arrays.asList(none, one, none), first);
        assertEquals(Arrays.asList(one, none), second);

        SkuSubscription live = repository.getSubscription();
        // The connection lives while any observer remains. Disposing the last one must clear the
        // subscription's billing, the subscription and the sku, after which later changes reach no
        // one.
        firstObserver.dispose();
        assertNotNull(repository.getSku());
        secondObserver.dispose();
        assertNull(live.getBilling());
        assertNull(repository.getSubscription());
        assertNull(repository.getSku());
        b.a_2.setOwnedPurchases(one);
        assertEquals(3, first.size());
    }
}
