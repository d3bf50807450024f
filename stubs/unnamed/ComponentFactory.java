// Stand-in for AndroidX's ViewModelProvider.Factory (androidx.lifecycle), which no reachable
// registry serves.
package unnamed;

public interface ComponentFactory {
    Object create(Class<?> modelClass);
}
