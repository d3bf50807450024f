// Stand-in for AndroidX's MutableCreationExtras (androidx.lifecycle.viewmodel).
package unnamed;

public class MutableViewModelExtras extends ViewModelExtras {
}
