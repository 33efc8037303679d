// The data-binding runtime's entry mapper: DataBindingUtil creates this class by name, and the
// Android build plugin, which is not used here, would write it for every app. It hands each
// lookup to the app's own mapper.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  public DataBinderMapperImpl() {
    addMapper(new ro.telnera.inventory.DataBinderMapperImpl());
  }
}
