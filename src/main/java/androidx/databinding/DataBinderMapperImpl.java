package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil creates by name. It hands every lookup to the app's
 * mapper, which brings in the library mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Needs no arguments, since DataBindingUtil creates this class by name.
   */
  DataBinderMapperImpl() {
    addMapper(new com.jalrotec.platformtest.DataBinderMapperImpl());
  }
}
