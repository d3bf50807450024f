// Stand-in for AndroidX's CreationExtras (androidx.lifecycle.viewmodel).
package unnamed;

public class ViewModelExtras {
}
