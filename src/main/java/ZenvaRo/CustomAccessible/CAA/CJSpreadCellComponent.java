package ZenvaRo.CustomAccessible.CAA;

/**
 * A component that a spread draws in its cells; it is told which cell it currently stands for.
 */
public interface CJSpreadCellComponent {

	/**
	 * This takes a plain Object, so each implementation must check the cell's type itself.
	 */
	public void setCell(Object currentCell);
}
