package unnamed

/** The account's stores, handed to the screens that change the account. */
class RepositoryBundle(val preferences: AppPreferences, val configStore: ConfigStore)
