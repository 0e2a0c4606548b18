package unnamed;

import ru.pelvaFen.net.entities.Section;

/** Gets the section chosen in the side menu. */
public interface SectionListener {
    void onSectionSelected(Section section);
}
